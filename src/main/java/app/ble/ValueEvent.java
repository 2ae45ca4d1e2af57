/*
 * Runnable dispatching on kind, with target cast to match: kind 1 needs a ReceiveCallback, kind 4
 * a BleScanCallback whose owner is a RalsaRelServicePlugin, and any other kind does nothing. A
 * target of the wrong type for its kind throws ClassCastException when run.
 */
package app.ble;

import app.bluetooth.weight.BleScanCallback;
import ble.ReceiveCallback;
import ralsarel.RalsaRelServicePlugin;

/** Posted work by kind: 1 hands a signal strength to a listener, 4 reports a scan failure to Dart. */
public final class ValueEvent implements Runnable {
    public final Object target;
    public final int value;
    public final int kind;

    public ValueEvent(Object target, int value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ReceiveCallback) target).onSignalStrength(value);
                break;
            case 4: {
                RalsaRelServicePlugin plugin = (RalsaRelServicePlugin) ((BleScanCallback) target).owner;
                // With no Dart listener on the scan channel, the failure is dropped and nothing is
                // thrown.
                if (plugin.scanSink != null) {
                    plugin.scanSink.error("SCAN_ERROR", "扫描错误: " + value, null);
                }
                break;
            }
            default:
                break;
        }
    }
}
