/*
 * Callback contract for one BLE connection; isExit carries whether the manager had a disconnect
 * requested.
 */
package ble;

import android.bluetooth.BluetoothDevice;

import common.BleException;

/** Outcome of a BLE connect: link ready, link gone, or attempt failed. */
public interface ConnectCallback {
    void onConnected(BluetoothDevice device);

    void onDisconnected(boolean isExit);

    void onConnectionError(BleException exception);
}
