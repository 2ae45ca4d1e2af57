package connection;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.Executor;

import app.connection.ConnectionTracker;

public final class ConnectionManager {
    public final HashMap services = new HashMap();
    public final Handler handler;
    public final ConnectionTracker tracker;
    public final Context context;
    public long bindTimeout = 300000;
    public long unbindDelay = 5000;

    public ConnectionManager(Context context, Looper looper) {
        this.context = context.getApplicationContext();
        handler = new Handler(looper, new ConnectionHandler(this));
        synchronized (ConnectionTracker.lock) {
            if (ConnectionTracker.instance == null) {
                ConnectionTracker.instance = new ConnectionTracker();
            }
        }
        tracker = ConnectionTracker.instance;
    }

    public boolean bind(ClientKey key, ServiceConnection connection, String tag, Executor executor) {
        synchronized (services) {
            ServiceConnectionState state = (ServiceConnectionState) services.get(key);
            if (state == null) {
                state = new ServiceConnectionState(this, key);
                state.callbacks.put(connection, connection);
                state.bindService(tag, executor);
                services.put(key, state);
            } else {
                handler.removeMessages(0, key);
                state.callbacks.put(connection, connection);
                if (state.state == 1) {
                    connection.onServiceConnected(state.componentName, state.binder);
                } else if (state.state == 2) {
                    state.bindService(tag, executor);
                }
            }
            return state.bound;
        }
    }

    public void unbind(ClientKey key, ServiceConnection connection, String tag) {
        synchronized (services) {
            ServiceConnectionState state = (ServiceConnectionState) services.get(key);
            state.callbacks.remove(connection);
            if (state.callbacks.isEmpty()) {
                handler.sendMessageDelayed(handler.obtainMessage(0, key), unbindDelay);
            }
        }
    }
}
