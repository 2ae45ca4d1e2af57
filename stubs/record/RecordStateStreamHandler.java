// Stand-in for the record plugin's record-state stream handler.
package record;

import android.os.Handler;
import android.os.Looper;

import app.media.DispatchRunnable;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class RecordStateStreamHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;
    public final ArrayList history = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }

    public void send(RecordState state) {
        synchronized (history) {
            history.add(state);
        }
        mainHandler.post(new DispatchRunnable(this, state, 2));
    }

    public void sendError(Exception e) {
        mainHandler.post(new DispatchRunnable(this, e, 3));
    }
}
