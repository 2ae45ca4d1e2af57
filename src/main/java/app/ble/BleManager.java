/*
 * Manages one BLE link to a device. connect rejects repeat requests, records the listener and sets
 * CONNECT_PROCESS. It then calls connectDevice, which queues a timeout message and opens the GATT
 * with gattCallback, whose events set connectState and gatt. Data goes out through writeData to
 * one fixed characteristic, and disconnect closes the GATT and clears targetAddress.
 */
package app.ble;

import common.BleException;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import handler.UiHandler;

import ble.ConnectCallback;
import config.BleConfig;
import core.ConnectState;
import app.dispatch.PluginDispatcher;
import app.bluetooth.weight.BleScanCallback;
import app.device.ActionReceiver;

import java.util.UUID;

/** 蓝牙管理器，管理设备连接和数据通信 */
public final class BleManager {
    public static BleManager instance = null;

    public static final BleConfig bleConfig = BleConfig.getInstance();

    /**
     * Returns true when scanning cannot start, after passing one failure code to the callback. The
     * checks run in a fixed order: available, then permitted, then adapter enabled, and only the
     * first failing check is reported.
     */
    public final boolean checkReady(BleScanCallback callback) {
        if (!this.available) {
            callback.onScanFailed(2);
            return true;
        } else if (!this.permitted) {
            callback.onScanFailed(1);
            return true;
        } else if (!this.adapter.isEnabled()) {
            callback.onScanFailed(3);
            return true;
        }
        return false;
    }

    public Context context;
    public BluetoothAdapter adapter;
    public BluetoothGatt gatt;

    public BleScanCallback resultCallback;
    public BleGattCallback gattCallback;
    public ConnectCallback connectListener;

    public boolean connecting = false;
    public boolean disconnectRequested;

    //注册到publishers中的所有监听者
    public final PluginDispatcher listeners = PluginDispatcher.getInstance();

    //默认连接状态为未连接
    public ConnectState connectState = ConnectState.CONNECT_INIT;
    public final ActionReceiver foundReceiver = new ActionReceiver(this, 2);
    //连接超时处理
    public final UiHandler handler = new UiHandler(this, Looper.getMainLooper(), 1);

    public boolean permitted = true;
    public boolean available = true;

    public String targetAddress = "";
    public final synchronized void connectDevice(String address) throws BleException {
        BluetoothDevice device = this.adapter.getRemoteDevice(address);
        if (device == null) {
            throw new BleException("设备连接异常");
        }
        // Clears any earlier handler messages and queues message 1 to fire after 3000 ms as the
        // connection timeout. onServicesDiscovered and a disconnect callback both remove it.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler.sendEmptyMessageDelayed(1, 3000);
        }
        // A GATT still held from an earlier device is closed before it is replaced.
        if (this.gatt != null) {
            this.gatt.close();
        }
        // With autoConnect set to false, a direct connection attempt starts at once, and its
        // events go to gattCallback.
        this.gatt = device.connectGatt(this.context, false, this.gattCallback);
    }

    /**
     * 连接设备
     * @param address 设备地址
     */
    public final synchronized void connect(String address, ConnectCallback connectCallback) {
        // A second connect while one is in progress is ignored, as is a connect to targetAddress
        // while a GATT is held; in both cases the new callback is not recorded.
        if (this.connectState == ConnectState.CONNECT_PROCESS) {
            return;
        } else {
            if (this.gatt != null && this.adapter != null && !TextUtils.isEmpty(this.targetAddress) && address.equals(this.targetAddress)) {
                return;
            }
        }

        Log.i("BleLibrary", "start connect: " + address);

        this.connectListener = connectCallback;
        try {
            // The state is set before connectDevice runs, so any exception it throws becomes
            // CONNECT_FAILURE and is reported at once through onConnectionError. For example, an
            // invalid address makes getRemoteDevice throw IllegalArgumentException, which lands
            // here.
            this.connectState = ConnectState.CONNECT_PROCESS;
            connectDevice(address);
        } catch(Exception e) {
            Log.e("BleLibrary", "连接异常: " + e.getMessage(), e);
            this.connectState = ConnectState.CONNECT_FAILURE;
            connectCallback.onConnectionError(new BleException(e.getMessage()));
        }
    }

    /**
     * 断开连接
     */
    public final synchronized void disconnect() {
        Log.d("BleLibrary", "内部连接失败,断开");
        // Closing and nulling gatt makes later writeData calls return without doing anything until
        // a new connection is made.
        if (this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }
        this.targetAddress = "";
    }

    /**
     * 向主从机写数据
     * @param hex 待写数据
     */
    public final synchronized void writeData(byte[] hex) {
        // Returns without any signal when the adapter is missing or off, or no GATT is held; a
        // missing service or characteristic below is handled the same way.
        if (this.adapter == null || !this.adapter.isEnabled() || this.gatt == null) {
            return;
        }
        BluetoothGattService service = this.gatt.getService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
        if (characteristic == null) {
            return;
        }
        // The value is set on the characteristic before the write is requested. The write
        // completes asynchronously, and onCharacteristicWrite ignores it in mode 0.
        characteristic.setValue(hex);
        //发送数据写给device
        gatt.writeCharacteristic(characteristic);
    }
}
