/*
 * Runnable dispatched on kind; only kind 14 acts, and its target must be a BleScanCallback, or
 * ClassCastException is thrown. Every other kind does nothing.
 */
package app.task;

import app.bluetooth.weight.BleScanCallback;

/** Delayed task by kind: 14 ends a scan after its 10 s. */
public final class HandlerTask implements Runnable {
    public final Object target;
    public final int kind;

    public HandlerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 14: {
                BleScanCallback callback = (BleScanCallback) target;
                // The flag is cleared before startOrStopScan reads it, and onScanTimeout runs only
                // after that call returns.
                callback.scanRequested = false;
                callback.startOrStopScan();
                callback.onScanTimeout();
                break;
            }
            default:
                break;
        }
    }
}
