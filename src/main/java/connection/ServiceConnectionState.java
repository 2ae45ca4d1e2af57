/*
 * Tracks one service binding per ClientKey and passes each connect or disconnect event on to every
 * ServiceConnection stored in callbacks. The state goes from 2 (idle, and also after a disconnect)
 * to 3 while bindService waits, then to 1 when the service connects. A successful bind also posts
 * message 1, which ConnectionHandler treats as a bind timeout after supervisor.bindTimeout. The
 * event methods run under supervisor.services and remove that pending message first.
 */
package connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

public final class ServiceConnectionState implements ServiceConnection {
    public final ClientKey key;      // 客户端标识
    public final HashMap callbacks;     // 绑定的回调ServiceConnection集合（记录已绑定客户端）
    public int state;        // 连接状态（绑定中/已连接/已断开）
    public IBinder binder;         // 保存服务返回的IBinder（用于与服务通信）
    public ComponentName componentName;     // 保存绑定的组件名
    public boolean bound;           // 是否已绑定
    public final ConnectionManager supervisor;

    public ServiceConnectionState(ConnectionManager supervisor, ClientKey key) {
        this.supervisor = supervisor;
        this.key = key;
        callbacks = new HashMap();
        state = 2;
    }

    public final void bindService(String tag, Executor executor) {

        state = 3;
        StrictMode.VmPolicy vm = StrictMode.getVmPolicy();
        // From API level 31 the VM policy is relaxed to permit unsafe intent launches for this
        // bind only, and finally restores the saved policy on every path, including a throw.
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy((new android.os.StrictMode.VmPolicy.Builder(vm)).permitUnsafeIntentLaunch().build());
        }
        try {
            android.content.Intent intent = key.intentFor(supervisor.context);
            bound = supervisor.tracker.bind(supervisor.context, tag, intent, this, executor);
            if (bound) {
                android.os.Message message = supervisor.handler.obtainMessage(1, key);
                supervisor.handler.sendMessageDelayed(message, supervisor.bindTimeout);
                return;
            }
            // A refused bind goes back to state 2 and is still unbound, and an
            // IllegalArgumentException from unbind is swallowed.
            state = 2;
            try {
                supervisor.tracker.unbind(supervisor.context, this);
            } catch (IllegalArgumentException ignored) {
                return;
            }

        } finally {
            StrictMode.setVmPolicy(vm);
        }
    }

    /**
     * A dead binding is handled exactly like a disconnect.
     */
    public final void onBindingDied(ComponentName name) {
        onServiceDisconnected(name);
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {

        synchronized (supervisor.services) {
            supervisor.handler.removeMessages(1, key);
            binder = service;
            componentName = name;

            // Listeners are called while the services lock is held, and the state becomes 1 only
            // after all of them have run.
            for (Iterator iterator = callbacks.values().iterator(); iterator.hasNext();) {
                ServiceConnection connection = (ServiceConnection) iterator.next();
                connection.onServiceConnected(name, service);
            }
            state = 1;
        }

    }

    public final void onServiceDisconnected(ComponentName name) {

        synchronized (supervisor.services) {
            supervisor.handler.removeMessages(1, key);
            binder = null;
            componentName = name;
            for (Iterator iterator = callbacks.values().iterator(); iterator.hasNext();) {
                ServiceConnection connection = (ServiceConnection) iterator.next();
                connection.onServiceDisconnected(name);
            }
            state = 2;
        }

    }

}
