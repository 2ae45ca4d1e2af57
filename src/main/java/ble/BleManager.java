/*
 * Static front over a lazily created singleton that passes connect, close, scan and listener calls
 * on to its BLE client, bleClient. Each static method gets the singleton through getInstance. When
 * bleClient is null the method only logs, except connect, which also reports a BleException to its
 * callback. startScan keeps its callback in scanCallback so that a later stopScan can stop that
 * same scan and then clear the field. The static initializer runs BleConfig.init once, when the
 * class is loaded.
 */
package ble;

import common.BleException;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import handler.UiHandler;

import config.BleConfig;

import app.device.ActionReceiver;
import app.dispatch.PluginDispatcher;
import app.bluetooth.weight.BleScanCallback;

import java.util.HashMap;

public final class BleManager {
    public app.ble.BleManager bleClient;
    public final PluginDispatcher dataStore;
    public final ActionReceiver foundReceiver;
    public final UiHandler mainHandler;
    public static BleManager instance;
    public BluetoothAdapter bluetoothAdapter;
    public BleScanCallback scanCallback;

    // 类加载时初始化BleConfig
    static {
        BleConfig.init();
    }

    public Context context;

    /**
     * Each helper is given this singleton as its owner, and the UI handler is tied to the main
     * looper, so its messages run on the main thread.
     */
    public BleManager() {
        this.dataStore = PluginDispatcher.getInstance();
        foundReceiver = new ActionReceiver(this, 4);
        mainHandler = new UiHandler(this, Looper.getMainLooper(), 2);
    }

    public static synchronized void close() {
        BleManager instance = getInstance();

        if (instance.bleClient != null) {
            Log.d("BleManager", "开始关闭BLE连接，调用VisBle.close()");
            app.ble.BleManager client = instance.bleClient;
            // 仅在已连接时断开GATT连接并清空地址
            synchronized (client) {
                if (client.gatt != null && !TextUtils.isEmpty(client.targetAddress)) {
                    // The flag is raised before disconnect is called, and the check and reset both
                    // run under the client's lock. Emptying targetAddress makes a repeated close
                    // skip this block.
                    client.disconnectRequested = true;
                    client.gatt.disconnect();
                    client.targetAddress = "";
                }
            }
            // Pending callbacks on the main handler are cleared even when no GATT connection was
            // open; the null token on the next step removes every pending callback and message.
            instance.mainHandler.removeCallbacksAndMessages(2);
            Handler handler = instance.mainHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Log.d("BleManager", "BLE连接已关闭");
        } else {
            Log.w("BleManager", "VisBle未初始化，无法断开连接");
        }
    }

    /**
     * Without a client, failure goes to callback.onConnectionError instead of being thrown. A null callback
     * only gets the log line.
     */
    public static synchronized void connect(String deviceId, ConnectCallback callback) {
        BleManager instance = getInstance();

        if (instance.bleClient != null) {
            Log.i("BleManager", "使用VisBle连接设备: " + deviceId);
            instance.bleClient.connect(deviceId, callback);
        } else {
            Log.e("BleManager", "VisBle未初始化，无法连接设备");
            if (callback != null) {
                callback.onConnectionError(new BleException("VisBle未初始化"));
            }
        }
    }

    /**
     * The outer test skips locking once the instance exists. The inner test stops two threads that
     * both saw null from building two instances.
     */
    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    public static synchronized void registerListener(String receiveCallbackId, ReceiveCallback listener) {

        BleManager instance = getInstance();
        if (instance != null) {

            ((HashMap) instance.dataStore.target).put(receiveCallbackId, listener);
            Log.d("BleManager", "注册接收监听器: ".concat(receiveCallbackId));
        }

    }


    public static void startScan(BleScanCallback callback) {

        Log.d("BleManager", "=== 开始扫描 ===");
        BleManager instance = getInstance();
        if (instance.bleClient != null) {
            // The callback is kept even when checkReady refuses the scan, so a later stopScan
            // still tries to stop it.
            instance.scanCallback = callback;
            Log.d("BleManager", "使用VisBle开始扫描");
            app.ble.BleManager client = instance.bleClient;
            // 客户端拒绝扫描时跳过
            if (!client.checkReady(callback)) {
                client.resultCallback = callback;
                // The flag is set and the previous results are cleared before startOrStopScan
                // runs; stopScan calls the same method with the flag false.
                callback.scanRequested = true;
                callback.foundDevices.clear();
                callback.startOrStopScan();
            }
        } else {
            Log.e("BleManager", "VisBle未初始化，无法开始扫描");
        }
    }

    public static void stopScan() {

        BleManager instance = getInstance();

        if (instance.bleClient != null) {
            Log.d("BleManager", "使用VisBle停止扫描");
            BleScanCallback iScanCallback = instance.scanCallback;
            if (iScanCallback != null) {
                app.ble.BleManager client = instance.bleClient;
                // Stopping is tried only while the adapter is enabled and checkReady returns
                // false. scanCallback is cleared either way, so a second stopScan only logs the
                // warning.
                if (client.adapter.isEnabled() && !client.checkReady(iScanCallback)) {
                    iScanCallback.scanRequested = false;
                    iScanCallback.startOrStopScan();
                }
                instance.scanCallback = null;
            } else {
                Log.w("BleManager", "mIScanCallback为null，跳过停止扫描操作");
            }
        } else {
            Log.e("BleManager", "VisBle未初始化，无法停止扫描");
        }

    }
}
