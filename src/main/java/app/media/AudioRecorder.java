/*
 * Contract for a recorder that is configured through setState, reports through a listener, exposes
 * its events, and can start, resume, cancel and be disposed.
 */
package app.media;

public interface AudioRecorder {
    public abstract void cancel();

    public abstract java.util.ArrayList getEvents();

    public abstract boolean isPaused();

    public abstract boolean isRecording();

    public abstract void resume();

    public abstract void setListener(listener.RecordListener listener);

    public abstract void setState(model.RecordConfig config);

    public abstract void start();

    public abstract void dispose();
}
