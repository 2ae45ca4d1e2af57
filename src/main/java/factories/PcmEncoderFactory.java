package factories;

import app.bridge.EncoderFactory;
import app.media.RecordingSession;

import kotlin.Pair;

import encoder.PcmFileEncoder;

import model.RecordConfig;

public final class PcmEncoderFactory implements EncoderFactory {
    @Override
    public Pair create(RecordConfig config, RecordingSession session) {
        return new Pair(new PcmFileEncoder(config.path, false, config.sampleRate, config.numChannels),
                EncoderFactory.rawFormat(config.sampleRate, config.numChannels));
    }
}
