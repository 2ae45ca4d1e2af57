/*
 * Receives Bluetooth scan events and routes them to one of two owners chosen by mode. For
 * BlueWeightService it stops scanning and connects once the configured address appears. For
 * RalsaRelServicePlugin it filters found devices, clamps their signal strength and posts them to
 * Flutter through the plugin's main handler. startOrStopScan reads scanRequested and either starts
 * classic discovery plus an LE scan with a timeout task, or cancels both. LE results arriving in
 * onScanResult are deduplicated through foundDevices and posted on the EventBus. The scanning flag
 * blocks a second start and is cleared on stop or when both scans fail.
 */
package app.bluetooth.weight;

import app.bluetooth.ScanResultTask;
import app.data.EventBus;
import app.task.HandlerTask;

import ralsarel.RalsaRelServicePlugin;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;

// 扫描蓝牙的回调，Android 的回调
public final class BleScanCallback extends ScanCallback {

    /**
     * mode 0 serves BlueWeightService, any other value serves RalsaRelServicePlugin; owner is cast
     * to match, so a mismatched owner throws ClassCastException.
     */
    public final int mode;

    // 默认不搜索
    public boolean scanning = false;
    /**
     * Read by startOrStopScan to choose between starting and stopping; scanning is the separate
     * flag for whether a scan is believed to be running.
     */
    public boolean scanRequested = false;
    /**
     * The scan timeout task is posted on this shared EventBus handler.
     */
    public final android.os.Handler handler = EventBus.mainHandler;
    /**
     * Within this class the list is only added to and checked, so each device is posted at most
     * once for the life of this callback.
     */
    public final java.util.ArrayList foundDevices = new java.util.ArrayList() ;
    public final Object owner;

    public BleScanCallback(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Neither branch retries. Mode 0 drops the service's scan callback if it reports scanning.
     * Other modes post a ValueEvent with the error code and the constant 4, and only while the
     * plugin has a scan sink attached.
     */
    public final void onScanFailed(int error) {
        switch (this.mode) {
            case 0:
                android.util.Log.e("BlueWeightService", "扫描错误: " + error);
                BlueWeightService service = (BlueWeightService) this.owner;
                if (service.isScanning()) {
                    service.scanCallback = null;
                }
                break;
            default:
                android.util.Log.e("RalsaRelServicePlugin", "=== 扫描错误: " + error + " ===");
                RalsaRelServicePlugin plugin = (RalsaRelServicePlugin) this.owner;
                if (plugin.scanSink != null) {
                    plugin.mainHandler.post(new app.ble.ValueEvent(this, error, 4));
                }
        }
    }

    /**
     * In mode 0 an unconnected, idle service only gets a log line here; no new scan or connect is
     * started.
     */
    public final void onScanTimeout() {
        switch (this.mode) {
            case 0:
                android.util.Log.d("BlueWeightService", "扫描超时结束");
                BlueWeightService service = (BlueWeightService) this.owner;
                if (service.isScanning()) {
                    service.scanCallback = null;
                }
                if (!service.connecting && !service.isDeviceConnected()) {
                    android.util.Log.d("BlueWeightService", "扫描结束，设备未连接，可以考虑重试");
                }
                break;
            default:
                android.util.Log.d("RalsaRelServicePlugin", "=== 扫描结束 ===");
        }
    }

    public final void onDeviceFound(android.bluetooth.BluetoothDevice device, int rssi) {
        switch (this.mode) {
            case 0:
                // 处理扫描结果
                android.util.Log.d("BlueWeightService", "扫描到设备：" + device.getName() + " (" + device.getAddress() + ") RSSI: " + rssi);

                String address = device.getAddress();
                BlueWeightService service = (BlueWeightService) this.owner;
                // TextUtils.equals treats two nulls as equal, so a device without an address
                // matches only when the configured address is null too.
                if (android.text.TextUtils.equals(address, service.getConfig().address)) {
                    android.util.Log.d("BlueWeightService", "找到目标设备，停止扫描并开始连接");

                    // The scan is stopped before connecting, and connecting is raised just before
                    // connect is called. Any exception in this block resets connecting to false,
                    // so the flag is not left set for an attempt that never began.
                    try {
                        // 停止扫描
                        if (service.isScanning()) {
                            if (ble.BleManager.getInstance() != null) {
                                ble.BleManager.stopScan();
                                android.util.Log.d("BlueWeightService", "通过BleManager停止扫描成功");
                            }
                            service.scanCallback = null;
                        }

                        // 开始连接设备
                        service.connecting = true;
                        ble.BleManager.getInstance();
                        ble.BleManager.connect(
                                device.getAddress(),
                                service.listener
                        );
                    } catch (Exception e) {
                        app.util.ErrorLogger.log(e, new StringBuilder("停止扫描或开始连接时发生异常: "), "BlueWeightService");
                        service.connecting = false;
                    }
                }
                break;
            default:
                android.util.Log.d("RalsaRelServicePlugin", "=== 扫描到设备: " + device.getName() + " (" + device.getAddress() + ") RSSI: " + rssi + " ===");

            String deviceName = device.getName();
                String deviceAddress = device.getAddress();

                // 设备名称过滤
                boolean shouldInclude = true;

                // A null name, an empty name or the literal text "null" excludes the device.
                if (deviceName == null || deviceName.isEmpty() || deviceName.equals("null")) {
                    shouldInclude = false;
                    android.util.Log.d("RalsaRelServicePlugin", "跳过设备: " + deviceAddress + " (名称为空)");
                }

                // RSSI限制在合理范围内
                if (shouldInclude) {
                    // Out-of-range values are clamped into -100..20 before sending, e.g. -115 is
                    // sent as -100 and 35 as 20; values inside the range pass unchanged.
                    if (rssi < -100) {
                        android.util.Log.w("RalsaRelServicePlugin", "RSSI值异常（过弱）: " + rssi + "，设备: " + deviceAddress);
                        rssi = -100;
                    } else if (rssi > 20) {
                        android.util.Log.w("RalsaRelServicePlugin", "RSSI值异常（过强）: " + rssi + "，设备: " + deviceAddress);
                        rssi = 20;
                    }

                    // 记录设备信号强度信息
                    android.util.Log.d("RalsaRelServicePlugin", "设备信号强度: " + deviceName + " RSSI: " + rssi + " dBm");
                }

                // 发送扫描结果到Flutter
                if (shouldInclude && ((RalsaRelServicePlugin) this.owner).scanSink != null) {
                    ((RalsaRelServicePlugin) this.owner).mainHandler.post(new ScanResultTask(this, deviceName, deviceAddress, rssi));
                } else {
                    // Also reached for a device that passed the filters when no scan sink is
                    // attached, so the device is dropped without being queued.
                    android.util.Log.d("RalsaRelServicePlugin", "跳过设备: " + deviceAddress + " (不符合过滤条件)");
                }
        }
    }

    // 根据 scanRequested 开始或停止扫描
    public final void startOrStopScan() {
        android.util.Log.i("ScanCallbackImpl", "scan() 被调用, scan=" + this.scanRequested + ", isScanning=" + this.scanning);

        if (this.scanRequested) {
            // 防止重复扫描
            if (this.scanning) {
                android.util.Log.i("ScanCallbackImpl", "已经在扫描中，跳过");
                return;
            }

            // 10秒后执行延时任务
            HandlerTask timeoutTask = new HandlerTask(this, 14);
            config.BleConfig.getInstance().getClass();
            this.handler.postDelayed(timeoutTask, 10000);

            // scanning turns true before either scan starts and drops back if both fail.
            this.scanning = true;
            android.util.Log.i("ScanCallbackImpl", "设置扫描参数...");
            android.bluetooth.le.ScanSettings settings = new android.bluetooth.le.ScanSettings.Builder()
                    .setScanMode(android.bluetooth.le.ScanSettings.SCAN_MODE_LOW_LATENCY) // 高功耗模式，扫描结果更快
                    .build();

            // An empty filter list leaves the LE scan unfiltered, so every advertiser reaches
            // onScanResult and the name check there does the selecting.
            java.util.List<ScanFilter> filters = new java.util.ArrayList<>();

            android.util.Log.i("ScanCallbackImpl", "扫描设置完成，开始BLE扫描...");

            try {
                // 首先尝试传统蓝牙扫描
                android.util.Log.i("ScanCallbackImpl", "开始传统蓝牙扫描...");
                // Classic discovery runs first and the BLE scan after it, so both ACTION_FOUND and
                // onScanResult report devices.
                boolean discoveryResult = ble.BleManager.getInstance().bluetoothAdapter.startDiscovery();
                android.util.Log.i("ScanCallbackImpl", "传统扫描结果: " + discoveryResult + ", 状态: " + ble.BleManager.getInstance().bluetoothAdapter.getState());

                // A false result only logs; the LE scan below is attempted either way.
                if (!discoveryResult) {
                    // 如果传统扫描失败，尝试BLE扫描
                    android.util.Log.i("ScanCallbackImpl", "传统扫描失败，尝试BLE扫描...");
                }

                try {
                    ble.BleManager.getInstance().bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, this);
                    android.util.Log.i("ScanCallbackImpl", "BLE扫描开始成功");
                } catch (Exception bleException) {
                    android.util.Log.e("ScanCallbackImpl", "BLE扫描也失败: " + bleException.getMessage());
                    // scanning is rolled back and a failure reported only if discovery also
                    // failed. If discovery did start, the LE failure is just logged and scanning
                    // stays true.
                    if (!discoveryResult) {
                        this.scanning = false;
                        onScanFailed(SCAN_FAILED_INTERNAL_ERROR);
                    }
                }
            } catch (Exception e) {
                // 传统蓝牙扫描失败，尝试BLE扫描
                app.util.ErrorLogger.log(e, new StringBuilder("传统扫描失败: "), "ScanCallbackImpl");
                // Reached when starting discovery throws. The LE scan is tried alone here, and if
                // it also fails, scanning is rolled back and SCAN_FAILED_INTERNAL_ERROR goes
                // through onScanFailed.
                try {
                    android.util.Log.i("ScanCallbackImpl", "尝试BLE扫描...");
                    ble.BleManager.getInstance().bluetoothAdapter.getBluetoothLeScanner().startScan(filters, settings, this);
                    android.util.Log.i("ScanCallbackImpl", "BLE扫描开始成功");
                } catch (Exception bleException) {
                    app.util.ErrorLogger.log(bleException, new StringBuilder("BLE扫描也失败: "), "ScanCallbackImpl");
                    this.scanning = false;
                    onScanFailed(SCAN_FAILED_INTERNAL_ERROR);
                }
            }
        } else {
            // 停止扫描，重置扫描状态
            this.scanning = false;
            // scanning is cleared before the adapter calls, so it stays false even if stopping
            // throws.
            try {
                // With a null adapter nothing is stopped; an exception from either stop call, or
                // from a null LE scanner, is logged rather than thrown.
                if (ble.BleManager.getInstance().bluetoothAdapter != null) {
                    // 停止传统蓝牙扫描
                    ble.BleManager.getInstance().bluetoothAdapter.cancelDiscovery();
                    android.util.Log.i("ScanCallbackImpl", "传统扫描停止");

                    // 停止BLE扫描
                    ble.BleManager.getInstance().bluetoothAdapter.getBluetoothLeScanner().stopScan(this);
                    android.util.Log.i("ScanCallbackImpl", "BLE扫描停止成功");
                }
            } catch (Exception e) {
                app.util.ErrorLogger.log(e, new StringBuilder("停止扫描失败: "), "ScanCallbackImpl");
            }
        }
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        super.onScanResult(callbackType, result);

        android.bluetooth.BluetoothDevice device = result.getDevice();
        android.util.Log.i("ScanCallbackImpl", "onScanResult: " + device + ", name: " + device.getName() + ", address: " + device.getAddress());

        int rssi = result.getRssi();
        android.bluetooth.le.ScanRecord record = result.getScanRecord();

        // 避免重复添加
        if (!this.foundDevices.contains(device)) {
            // 设备名称过滤
            String deviceName = device.getName();
            // Same name rule as the plugin path. A skipped device is not added to foundDevices, so
            // a later result for it that carries a name is still accepted.
            boolean shouldInclude = (deviceName != null && !deviceName.isEmpty() && !deviceName.equals("null"));

            if (shouldInclude) {
                // contains relies on BluetoothDevice equality, which compares addresses, so each
                // address is posted once.
                this.foundDevices.add(device);
                android.util.Log.i("ScanCallbackImpl", "添加设备到列表: " + device.getName() + " (" + device.getAddress() + ")");
                // Posted with the raw rssi and scan record; unlike the plugin path, no clamping is
                // applied here.
                EventBus.post(new ScanResultTask(this, device, rssi, record));
            } else {
                android.util.Log.i("ScanCallbackImpl", "跳过设备: " + device.getAddress() + " (名称为空)");
            }
        } else {
            android.util.Log.i("ScanCallbackImpl", "跳过设备: " + device.getAddress() + " (重复设备)");
        }
    }
}
