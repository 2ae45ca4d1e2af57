/*
 * Listener for one session, built by RecordingController.start, which then fills in session and,
 * when focus is requested, audioManager and focusRequest. onFailure logs the exception and
 * forwards it to the state stream. onStopped sends STOP, gives up audio focus and passes the
 * listener the output path, or null when discardOutput was set, as cancel does.
 */
package app.media;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Log;

import record.RecordStateStreamHandler;

import listener.RecordListener;

import record.RecordState;

/**
 * Listener of one session: reports failures and the stop to the state stream, gives up the audio
 * focus and tells the recorder's listener where the file is (null when it was discarded).
 */
public final class RecorderCallback {
    private static final String TAG = "RecorderCallback";
    public final RecordStateStreamHandler stateStream;
    public final RecordingController controller;
    public RecordingSession session;
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;

    public RecorderCallback(RecordStateStreamHandler stateStream, RecordingController controller) {
        this.stateStream = stateStream;
        this.controller = controller;
    }

    public void onFailure(Exception e) {
        Log.d(TAG, "recording failed", e);
        stateStream.sendError(e);
    }

    public void onStopped() {
        stateStream.send(RecordState.STOP);
        if (focusRequest != null) {
            PlatformHelper.abandonAudioFocus(audioManager, focusRequest);
            // Clearing the request means a second onStopped skips the abandon.
            focusRequest = null;
        }
        RecordListener listener = controller.listener;
        if (listener != null) {
            // session must already be set, as start does; otherwise this throws
            // NullPointerException.
            listener.onStop(session.discardOutput ? null : session.config.path);
        }
    }
}
