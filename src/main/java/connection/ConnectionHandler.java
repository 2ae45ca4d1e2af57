/*
 * Runs the two delayed jobs posted for a service binding. Each job is keyed by the ClientKey in
 * message.obj and runs under the services lock, the same lock that ServiceConnectionState's event
 * methods take. What 0 unbinds and forgets an entry once it has no callbacks left. What 1 ends a
 * bind that is still in state 3 by reporting a disconnect. Any other message returns false, so the
 * handler's own handleMessage deals with it.
 */
package connection;

import android.content.ComponentName;
import android.util.Log;

public final class ConnectionHandler implements android.os.Handler.Callback {

    private final ConnectionManager supervisor;

    public ConnectionHandler(ConnectionManager supervisor) {
        this.supervisor = supervisor;
    }

    public final boolean handleMessage(android.os.Message message) {

        switch(message.what) {
        // 延迟解绑任务
        case 0:
            synchronized (supervisor.services) {
                ClientKey key = (ClientKey) message.obj;
                ServiceConnectionState connection = (ServiceConnectionState) supervisor.services
                        .get(key);
                // An entry that gained callbacks again during the delay is kept, and an unbound
                // entry with none is simply removed.
                if (connection != null && connection.callbacks.isEmpty()) {
                    if (connection.bound) {
                        ClientKey connectionKey = connection.key;
                        connection.supervisor.handler.removeMessages(1, connectionKey); // 清除超时检测消息
                        ConnectionManager supervisor = connection.supervisor;
                        supervisor.tracker.unbind(supervisor.context, connection);// 底层解绑
                        connection.bound = false;
                        connection.state = 2;   // 设置状态为“已断开”

                    }
                    supervisor.services.remove(key); // 移除services中的缓存
                }
                return true;
            }

            // 绑定超时检测
        case 1:
            synchronized (supervisor.services) {
                ClientKey key = (ClientKey) message.obj;
                ServiceConnectionState connection = (ServiceConnectionState) supervisor.services
                        .get(key);
                // bindService sets state 3, and a connect or disconnect replaces it with 1 or 2,
                // so only a bind that has had no answer yet is timed out.
                if (connection != null && connection.state == 3) {
                    String keyText = String.valueOf(key);
                    Log.e("GmsClientSupervisor", (new StringBuilder()).append("Timeout waiting for ServiceConnection callback ")
                            .append(keyText).toString(), new Exception());
                    ComponentName name = connection.componentName;
                    if (name == null) {
                        key.getClass();
                        name = null;
                    }
                    // Without a stored component name, a placeholder ComponentName built from the
                    // key's package and "unknown" is passed to the listeners.
                    if (name == null) {

                        Checks.checkNotEmpty(key.packageName);
                        name = new ComponentName(key.packageName, "unknown");
                    }
                    connection.onServiceDisconnected(name);
                }
                return true;
            }

        }
        return false;
    }

}
