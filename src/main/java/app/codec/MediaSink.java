/*
 * Declares a media sink that takes track formats and returns an int for each, is started and
 * stopped, writes and reads encoded samples by track index, and is released.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.system.ErrnoException;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface MediaSink {
    int addTrack(MediaFormat mediaFormat);

    boolean isReady();

    byte[] readSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    void release();

    void start();

    void stop();

    void writeSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) throws ErrnoException, IOException;
}
