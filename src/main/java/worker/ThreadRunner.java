/*
 * Runnable whose only effect is one debug log line under the ThreadRunner tag.
 */
package worker;

import android.util.Log;

/** Background start-up step of the BLE managers; nothing reads its result. */
public final class ThreadRunner implements Runnable {
    @Override
    public void run() {
        Log.d("ThreadRunner", "BLE init thread done");
    }
}
