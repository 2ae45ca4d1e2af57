/*
 * MediaSink that appends each encoded sample's bytes to a file stream opened at construction. It
 * has a single implicit track: addTrack ignores the format and always returns 0. start and stop
 * only toggle the flag isReady reports, with stop also flushing, and release closes the stream. IO
 * failures in stop and release are logged and swallowed, while writeSample lets its IOException
 * propagate.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaSink writing the codec's stream as it is (FLAC: MediaMuxer has no FLAC output).
 */
public final class RawFileSink implements MediaSink {
    private final FileOutputStream out;
    private boolean started;

    public RawFileSink(String path) throws IOException {
        this.out = new FileOutputStream(path);
    }

    /**
     * Copies exactly bufferInfo.size bytes from bufferInfo.offset via a duplicate, leaving the
     * caller's position untouched: offset 4 and size 10 copy bytes 4 to 13. Fewer remaining bytes
     * throw BufferUnderflowException.
     */
    static byte[] copy(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        byte[] bytes = new byte[bufferInfo.size];
        ByteBuffer slice = byteBuffer.duplicate();
        slice.position(bufferInfo.offset);
        slice.get(bytes);
        return bytes;
    }

    @Override
    public int addTrack(MediaFormat mediaFormat) {
        return 0;
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public byte[] readSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        return copy(byteBuffer, bufferInfo);
    }

    @Override
    public void release() {
        try {
            out.close();
        } catch (IOException e) {
            android.util.Log.d("RawFileSink", "close failed", e);
        }
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void stop() {
        try {
            out.flush();
        } catch (IOException e) {
            android.util.Log.d("RawFileSink", "flush failed", e);
        }
        started = false;
    }

    @Override
    public void writeSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) throws IOException {
        out.write(readSample(trackIndex, byteBuffer, bufferInfo));
    }
}
