package factories;

import app.bridge.EncoderFactory;
import app.media.RecordingSession;

import base.ValuePair;

import encoder.PcmFileEncoder;

import model.RecordConfig;

public final class WavEncoderFactory implements EncoderFactory {
    @Override
    public ValuePair create(RecordConfig config, RecordingSession session) {
        return new ValuePair(new PcmFileEncoder(config.path, true, config.sampleRate, config.numChannels),
                EncoderFactory.rawFormat(config.sampleRate, config.numChannels));
    }
}
