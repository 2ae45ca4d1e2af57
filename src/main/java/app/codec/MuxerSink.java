/*
 * Wraps a MediaMuxer behind MediaSink: addTrack registers formats, start begins muxing,
 * writeSample forwards encoded samples, stop ends muxing and release frees the muxer. The started
 * flag, which isReady exposes, makes stop a no-op unless start has run, so a repeated stop is
 * harmless.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MediaSink over MediaMuxer (MPEG_4, 3GPP or OGG container).
 */
public final class MuxerSink implements MediaSink {
    private final MediaMuxer muxer;
    private boolean started;

    /**
     * Opens the container at path; throws IOException if it cannot be created.
     */
    public MuxerSink(String path, int muxerFormat) throws IOException {
        this.muxer = new MediaMuxer(path, muxerFormat);
    }

    @Override
    public int addTrack(MediaFormat mediaFormat) {
        return muxer.addTrack(mediaFormat);
    }

    @Override
    public boolean isReady() {
        return started;
    }

    @Override
    public byte[] readSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Only copies the sample's bytes and writes nothing to the muxer.
        return RawFileSink.copy(byteBuffer, bufferInfo);
    }

    @Override
    public void release() {
        muxer.release();
    }

    @Override
    public void start() {
        muxer.start();
        started = true;
    }

    @Override
    public void stop() {
        if (started) {
            muxer.stop();
            started = false;
        }
    }

    @Override
    public void writeSample(int trackIndex, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Buffers flagged as codec config are dropped, so only media samples reach the muxer.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            return;
        }
        muxer.writeSampleData(trackIndex, byteBuffer, bufferInfo);
    }
}
