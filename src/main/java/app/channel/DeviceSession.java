package app.channel;

import app.media.AudioRecorder;

public final class DeviceSession {
    public AudioRecorder recorder;

    public DeviceSession(AudioRecorder recorder) {
        this.recorder = recorder;
    }
}
