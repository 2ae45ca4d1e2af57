/*
 * Static handler bound to the main looper at class load; post queues tasks to run there later, in
 * order.
 */
package app.data;

import android.os.Handler;
import android.os.Looper;

/** Posts scan work to the main thread. */
public final class EventBus {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventBus() {
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
