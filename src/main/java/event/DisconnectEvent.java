package event;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import app.ble.BleGattCallback;

/** Reports a standalone GATT link closing, normally (no status) or with a reason. */
public final class DisconnectEvent implements Runnable {
    public final BleGattCallback callback;
    public final BluetoothGatt gatt;
    public final int status;

    public DisconnectEvent(BleGattCallback callback, BluetoothGatt gatt, int status) {
        this.callback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    public DisconnectEvent(BleGattCallback callback) {
        this(callback, null, 0);
    }

    @Override
    public void run() {
        Log.d("LsgGattCallback", "连接已断开: status=" + status);
    }
}
