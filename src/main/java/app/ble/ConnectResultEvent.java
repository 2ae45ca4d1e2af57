/*
 * Runnable carrying one connect outcome to be run later. The listener is read from the BleManager
 * when the event is built, not when it runs, so a connect started in between does not redirect it.
 * run picks its branch from the fields alone: any gatt wins regardless of code, then code 3, then
 * everything else.
 */
package app.ble;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import ble.ConnectCallback;
import ble.ConnectError;
import common.BleException;

/** Reports a connect outcome to the manager's listener: a failed attempt (GATT status), a lost link (3), or a missing service (0) or characteristic (1). */
public final class ConnectResultEvent implements Runnable {
    public final BleGattCallback callback;
    public final BluetoothGatt gatt;
    public final int code;
    /** The listener of the connection this outcome belongs to, not of one started since. */
    public final ConnectCallback listener;

    public ConnectResultEvent(BleGattCallback callback, BluetoothGatt gatt, int status) {
        this.callback = callback;
        // callback.target must be a BleManager, otherwise this throws ClassCastException.
        this.listener = ((BleManager) callback.target).connectListener;
        this.gatt = gatt;
        this.code = status;
    }

    public ConnectResultEvent(BleGattCallback callback, int code) {
        this.callback = callback;
        this.listener = ((BleManager) callback.target).connectListener;
        this.gatt = null;
        this.code = code;
    }

    @Override
    public void run() {
        BleManager manager = (BleManager) callback.target;
        if (gatt != null) {
            Log.d("BleLibrary", "连接失败 status=" + code);
            listener.onConnectionError(new ConnectError());
        } else if (code == 3) {
            // The flag is read and cleared together, so it marks only this one disconnect; isExit
            // is its value at this moment.
            boolean isExit = manager.disconnectRequested;
            manager.disconnectRequested = false;
            listener.onDisconnected(isExit);
        } else {
            // Only code 0 means a missing service; every other code here, such as 1 or 5, reports
            // a missing characteristic.
            listener.onConnectionError(new BleException(code == 0 ? "service not found" : "characteristic not found"));
        }
    }
}
