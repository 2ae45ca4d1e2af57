// Stand-in for Apache Tika's BoundedInputStream: reads stop after max bytes.
package org.apache.tika.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BoundedInputStream extends FilterInputStream {
    public final long max;
    public long pos;

    public BoundedInputStream(long max, InputStream in) {
        super(in);
        this.max = max;
    }

    @Override
    public int read() throws IOException {
        if (pos >= max) {
            return -1;
        }
        int b = super.read();
        if (b >= 0) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (pos >= max) {
            return -1;
        }
        int n = super.read(b, off, (int) Math.min(len, max - pos));
        if (n > 0) {
            pos += n;
        }
        return n;
    }
}
