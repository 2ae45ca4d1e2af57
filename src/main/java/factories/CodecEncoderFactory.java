package factories;

import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.bridge.EncoderFactory;
import app.codec.MediaSink;
import app.codec.MuxerSink;
import app.codec.RawFileSink;
import app.media.RecordingSession;

import kotlin.Pair;

import encoder.CodecEncoder;

import model.RecordConfig;

/**
 * kind 0 AMR-NB, 1 AMR-WB, 2 FLAC, 3 Opus.
 */
public final class CodecEncoderFactory implements EncoderFactory {
    public final int kind;

    public CodecEncoderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Pair create(RecordConfig config, RecordingSession session) throws Exception {
        String mime;
        int sampleRate = config.sampleRate;
        int channels = config.numChannels;
        MediaSink sink;
        switch (kind) {
            case 0:
                mime = MediaFormat.MIMETYPE_AUDIO_AMR_NB;
                sampleRate = 8000;
                channels = 1;
                sink = new MuxerSink(config.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP);
                break;
            case 1:
                mime = MediaFormat.MIMETYPE_AUDIO_AMR_WB;
                sampleRate = 16000;
                channels = 1;
                sink = new MuxerSink(config.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_3GPP);
                break;
            case 2:
                mime = MediaFormat.MIMETYPE_AUDIO_FLAC;
                sink = new RawFileSink(config.path);
                break;
            default:
                mime = MediaFormat.MIMETYPE_AUDIO_OPUS;
                sink = new MuxerSink(config.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_OGG);
                break;
        }
        MediaFormat format = MediaFormat.createAudioFormat(mime, sampleRate, channels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        return new Pair(new CodecEncoder(format, sink, sampleRate, channels, 2),
                EncoderFactory.rawFormat(sampleRate, channels));
    }
}
