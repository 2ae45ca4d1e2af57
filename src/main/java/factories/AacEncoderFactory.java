package factories;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import app.bridge.EncoderFactory;
import app.codec.MuxerSink;
import app.media.RecordingSession;

import kotlin.Pair;

import encoder.CodecEncoder;

import model.AudioEncoder;
import model.RecordConfig;

public final class AacEncoderFactory implements EncoderFactory {
    public int sampleRate;
    public int channels;
    public int bytesPerSample;

    @Override
    public Pair create(RecordConfig config, RecordingSession session) throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
        int profile = config.encoder == AudioEncoder.AacHe ? MediaCodecInfo.CodecProfileLevel.AACObjectHE
                : config.encoder == AudioEncoder.AacEld ? MediaCodecInfo.CodecProfileLevel.AACObjectELD
                : MediaCodecInfo.CodecProfileLevel.AACObjectLC;
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, profile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
        MuxerSink sink = new MuxerSink(config.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        return new Pair(new CodecEncoder(format, sink, sampleRate, channels, bytesPerSample),
                EncoderFactory.rawFormat(sampleRate, channels));
    }
}
