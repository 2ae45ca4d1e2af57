// Stand-in for the record plugin's R8-repackaged record-state stream handler.
package io.flutter.plugins.imagepicker;

import android.os.Handler;
import android.os.Looper;

import app.media.DispatchRunnable;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

import record.RecordState;

public final class h_2 implements EventChannel.StreamHandler {
    public EventChannel.EventSink Q;
    public final ArrayList history = new ArrayList();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        Q = events;
    }

    @Override
    public void onCancel(Object arguments) {
        Q = null;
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
