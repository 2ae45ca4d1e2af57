/*
 * Mutable holder of one AudioRecorder that code can read or replace.
 */
package app.channel;

import app.media.AudioRecorder;

public final class RecorderHolder {
    public AudioRecorder recorder;

    public RecorderHolder(AudioRecorder recorder) {
        this.recorder = recorder;
    }
}
