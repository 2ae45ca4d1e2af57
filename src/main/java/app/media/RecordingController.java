/*
 * setState stores the config that start reads, so it must come first, or start fails on a null
 * config. start builds and links a RecorderCallback and a RecordingSession, clears the stream
 * history, and requests audio focus unless audioInterruption is NONE. It then hands the session's
 * kind-0 DispatchRunnable to the session executor and blocks until the latch is counted down.
 * Stopping only flips the session's active and paused flags and releases resumeSignal; the session
 * keeps answering isRecording and isPaused afterwards.
 */
package app.media;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import record.RecordStateStreamHandler;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import listener.RecordListener;

import model.AudioInterruption;
import model.RecordConfig;

/**
 * The AudioRecorder: holds the config and the current session, starts a recording and requests
 * audio focus for it.
 */
public final class RecordingController implements AudioRecorder {
    private static final String TAG = "RecordingController";
    public final Context context;
    public final RecordStateStreamHandler stateStream;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RecordConfig config;
    public RecordingSession session;
    public RecordListener listener;

    public RecordingController(Context context, RecordStateStreamHandler stateStream) {
        this.context = context;
        this.stateStream = stateStream;
    }

    @Override
    public void setState(RecordConfig config) {
        this.config = config;
    }

    @Override
    public void start() {
        Log.d(TAG, "start " + config.encoder + " -> " + config.path);
        RecorderCallback callback = new RecorderCallback(stateStream, this);
        session = new RecordingSession(config, callback);
        callback.session = session;
        // Events from the previous session are dropped, so getEvents returns only this session's
        // events.
        stateStream.history.clear();
        if (config.audioInterruption != AudioInterruption.NONE) {
            callback.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            AudioFocusRequest.Builder builder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            PlatformHelper.setFocusChangeListener(builder, new AudioFocusListener(this), mainHandler);
            callback.focusRequest = builder.build();
            PlatformHelper.requestAudioFocus(callback.audioManager, callback.focusRequest);
        }
        CountDownLatch latch = new CountDownLatch(1);
        // The latch goes to the session task; start waits here until it is counted down.
        session.executor.execute(new DispatchRunnable(session, latch, 0));
        try {
            latch.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and start then returns without further waiting.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean isRecording() {
        return session != null && session.isActive();
    }

    @Override
    public boolean isPaused() {
        return session != null && session.paused.get();
    }

    @Override
    public void resume() {
        // A no-op unless a session exists and is paused.
        if (isPaused()) {
            session.resume();
        }
    }

    @Override
    public void cancel() {
        if (session != null) {
            // Set before stopping so that onStopped reports a null path; with no session, cancel
            // does nothing.
            session.discardOutput = true;
            stop();
        }
    }

    @Override
    public void dispose() {
        if (session != null) {
            stop();
            // The executor is shut down only after the stop flags are set; with no session,
            // dispose does nothing.
            session.executor.shutdown();
        }
    }

    private void stop() {
        // Clearing paused and releasing resumeSignal also wakes a thread blocked on that signal.
        session.active.set(false);
        session.paused.set(false);
        session.resumeSignal.release();
    }

    @Override
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public ArrayList getEvents() {
        // Locks the same list the stream appends to and returns a copy, so callers can iterate
        // without holding the lock.
        synchronized (stateStream.history) {
            return new ArrayList(stateStream.history);
        }
    }
}
