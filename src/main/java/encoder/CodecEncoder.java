package encoder;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import app.codec.MediaSink;

/**
 * Encodes PCM with a MediaCodec encoder and writes its output through a MediaSink.
 */
public final class CodecEncoder implements Encoder {
    private static final long TIMEOUT_US = 10000;
    private final MediaFormat codecFormat;
    private final MediaSink sink;
    private final int sampleRate;
    private final int channels;
    private final int bytesPerSample;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    private MediaCodec codec;
    private int track = -1;
    private long totalBytes;

    public CodecEncoder(MediaFormat codecFormat, MediaSink sink, int sampleRate, int channels, int bytesPerSample) {
        this.codecFormat = codecFormat;
        this.sink = sink;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bytesPerSample = bytesPerSample;
    }

    @Override
    public void start() throws Exception {
        codec = MediaCodec.createEncoderByType(codecFormat.getString(MediaFormat.KEY_MIME));
        codec.configure(codecFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    @Override
    public void encode(byte[] pcm) throws Exception {
        int offset = 0;
        while (offset < pcm.length) {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            if (index < 0) {
                drain(false);
                continue;
            }
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int n = Math.min(input.remaining(), pcm.length - offset);
            input.put(pcm, offset, n);
            codec.queueInputBuffer(index, 0, n, presentationTimeUs(), 0);
            totalBytes += n;
            offset += n;
            drain(false);
        }
    }

    private long presentationTimeUs() {
        return totalBytes * 1000000L / ((long) sampleRate * channels * bytesPerSample);
    }

    private void drain(boolean endOfStream) throws Exception {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, endOfStream ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                track = sink.addTrack(codec.getOutputFormat());
                sink.start();
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                if (info.size > 0 && sink.isReady()) {
                    sink.writeSample(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    @Override
    public void release() throws Exception {
        if (codec == null) {
            sink.release();
            return;
        }
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            codec.queueInputBuffer(index, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            drain(true);
        }
        codec.stop();
        codec.release();
        codec = null;
        sink.stop();
        sink.release();
    }
}
