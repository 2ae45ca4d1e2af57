/*
 * Factory contract for a recording encoder. rawFormat builds an audio/raw MediaFormat from a
 * sample rate and channel count, for example 44100 and 1 for mono.
 */
package app.bridge;

import android.media.MediaFormat;

import app.media.RecordingSession;

import kotlin.Pair;

import model.RecordConfig;

/**
 * create returns (Encoder, the raw PCM MediaFormat that PcmReader records).
 */
public interface EncoderFactory {
    Pair create(RecordConfig config, RecordingSession session) throws Exception;

    static MediaFormat rawFormat(int sampleRate, int channels) {
        return MediaFormat.createAudioFormat("audio/raw", sampleRate, channels);
    }
}
