/*
 * Posts runnables to one static Handler on the main looper, so they run later on the main thread
 * in post order.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/** Runs the BLE callbacks' follow-up work on the main thread. */
public final class TaskRunner {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void post(Runnable task) {
        handler.post(task);
    }
}
