// Stand-in for Apache Tika's TikaInputStream.
package org.apache.tika.io;

import java.io.FilterInputStream;
import java.io.InputStream;

public class TikaInputStream extends FilterInputStream {
    public TikaInputStream(InputStream in) {
        super(in);
    }
}
