/*
 * Manages a BLE weighing scale's session: it retries scans when the link drops, starts and stops
 * the weight-data listener, and decides whether the device is connected. reconnect is a static
 * helper that counts attempts, waits, checks the link again and starts a fresh BleScanCallback,
 * with a one-second cooldown between scans. startReadingData installs a SwitchCallback in
 * BleGlobals and registers a listener under the "weight_data" key, and disconnect undoes that
 * without closing the BLE link. The connection checks compare the shared BleManager client's GATT
 * device and target address against the configured address, and treat any exception as not
 * connected.
 */
package app.bluetooth.weight;

import android.text.TextUtils;
import android.util.Log;

import api.WeightManagerApi;

import ble.BleManager;
import ble.BleGlobals;

import callback.SwitchCallback;

import io.reactivex.internal.operators.observable.ObservableCreate;

import app.dispatch.PluginDispatcher;

import java.util.HashMap;

import presenter.Presenter;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import app.util.ErrorLogger;

public final class BlueWeightService extends WeightManagerApi {
    private static final String TAG = "BlueWeightService";
    public static BlueWeightService instance;
    public BleConnectionListener listener;
    /**
     * Attempts counted by reconnect; in this document it is reset to zero only by the controller's
     * forceDisconnect.
     */
    public int reconnectCount;
    public boolean isConnected = false;
    public double currentWeight = 0.0;
    public boolean isReading = false;
    /**
     * Disposed and cleared by disconnect; it is not assigned in this file.
     */
    public Disposable connectionDisposable;

    public BlueWeightService(int type) {
        super(type);
    }

    // ========== 重连 ==========
    public static void reconnect(BlueWeightService service) {
        // The pre-increment makes the first call attempt 1, and the 20th call stops without
        // scanning; later calls stop too, because the count keeps rising until it is reset.
        if (++service.reconnectCount >= 20) {
            Log.w(TAG, "重连次数已达上限，停止重连");
        } else {
            Log.d(TAG, "尝试重连，第 " + service.reconnectCount + " 次");
            if (service.isDeviceConnected()) {
                Log.d(TAG, "设备已连接，无需重连");
            } else {
                try {
                    // Blocks the calling thread for two seconds, which would stall the main thread
                    // if reconnect ran there; the link is checked again afterwards because it may
                    // have recovered during the wait.
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    Log.w(TAG, "重连等待被中断");
                }
                Log.d(TAG, "开始扫描设备");
                if (service.isDeviceConnected()) {
                    Log.d(TAG, "设备已连接，无需扫描");
                } else {
                    long now = System.currentTimeMillis();
                    // 距上次扫描不足1秒时不再扫描
                    if (now - service.lastScanTime < 1000L) {
                        Log.d(TAG, "扫描冷却中，等待 " + (1000L - (now - service.lastScanTime)) + "ms");
                    } else {
                        // Stops any scan still marked active, since a scan counts as active
                        // whenever scanCallback is non-null.
                        service.stopScan();
                        Log.d(TAG, "重置扫描状态");
                        if (service.scanCallback != null) {
                            service.scanCallback = null;
                        }
                        Log.d(TAG, "扫描状态已重置");
                        Log.d(TAG, "创建新的扫描实例");
                        // The callback is assigned before startScan so that isScanning reports
                        // true; each failure path clears it again, so a failed start is not taken
                        // for a running scan.
                        service.scanCallback = new BleScanCallback(service, 0);
                        try {
                            Log.d(TAG, "开始新的扫描实例");
                            if (BleManager.getInstance() != null) {
                                BleManager.startScan(service.scanCallback);
                                // Set only after startScan returns, so a failed start does not
                                // trigger the cooldown.
                                service.lastScanTime = System.currentTimeMillis();
                                Log.d(TAG, "扫描已开始");
                            } else {
                                Log.e(TAG, "BleManager未初始化，无法开始扫描");
                                service.scanCallback = null;
                            }
                        } catch (Exception e) {
                            ErrorLogger.log(e, new StringBuilder("开始扫描时发生异常: "), TAG);
                            service.scanCallback = null;
                        }
                    }
                }
            }
        }
    }

    // ========== 获取数据 ==========
    public static void startReadingData(BlueWeightService service) {
        Log.d(TAG, "启动数据读取");
        
        // 重置数据
        service.currentWeight = 0.0;
        service.isReading = true;
        
        // 启动指令发送和数据读取
        SwitchCallback callback = new SwitchCallback(service, 28);
        Log.d("SwitchUtils", "getWeightData");
        // The callback is published in two places: BleGlobals.handler, which zeroWeight updates
        // directly, and the presenter's serviceRef.
        BleGlobals.handler = callback;
        Presenter presenter = BleGlobals.presenter;
        Log.d("SwitchPresenter", "getWeightData被调用");
        presenter.serviceRef = callback;
        // Registered under "weight_data", the same key that disconnect removes from the
        // dispatcher's map.
        BleManager.registerListener("weight_data", new device.weight.PresenterDataCallback(presenter, 1));
        // Pushes an initial 0.0 reading through the new callback, so consumers start from zero
        // rather than from an old value.
        callback.update(0.0, true);
        
        Log.d(TAG, "数据读取已启动，初始数据: " + service.currentWeight + " kg");
    }
    
    // ========== 核心方法：连接设备 ==========
    public Observable connect() {
        Log.d(TAG, "connect() 被调用");
        
        // 连接前先执行断开操作
        Log.d(TAG, "连接前先执行断开操作");
        // Disconnecting first clears the previous disposable, the global handler and the
        // "weight_data" entry, so a repeated connect starts from that cleared state.
        disconnect();
        Log.d(TAG, "断开操作完成，开始连接");
        
        WeightStreamSubscriber stream = new WeightStreamSubscriber(this, 0);
        // The WeightStreamSubscriber source runs only once the returned Observable is subscribed;
        // RxJava's ObservableCreate invokes it once for each subscriber.
        return new ObservableCreate(stream);
    }
    
    // ========== 核心方法：断开连接 ==========
    public void disconnect() {
        Log.d(TAG, "disconnect() 被调用");
        
        // 停止扫描
        stopScan();
        
        // 取消数据监听（不断开BLE连接）
        if (connectionDisposable != null) {
            connectionDisposable.dispose();
            connectionDisposable = null;
        }
        
        // 移除数据监听器
        Log.d("SwitchUtils", "stopReading");
        // With the global handler cleared, zeroWeight skips its direct reading reset until
        // startReadingData runs again.
        BleGlobals.handler = null;
        ((HashMap) PluginDispatcher.getInstance().target).remove("weight_data");
        
        // isDeviceConnected reads the BLE client's state, not this flag, so clearing it does not make the
        // link look down.
        isConnected = false;
        Log.d(TAG, "断开操作完成（仅停止数据监听，保持BLE连接）");
    }
    
    // ========== 扫描管理 ==========
    public BleScanCallback scanCallback;
    public long lastScanTime = 0;
    
    /**
     * Does nothing when no scan callback is held; otherwise the finally block clears scanCallback
     * even if stopping throws, so the next reconnect can start a new scan.
     */
    public void stopScan() {
        if (isScanning()) {
            try {
                Log.d(TAG, "强制停止之前的扫描");
                if (BleManager.getInstance() != null) {
                    BleManager.stopScan();
                    Log.d(TAG, "通过BleManager停止扫描成功");
                } else {
                    Log.w(TAG, "BleManager未初始化，无法停止扫描");
                }
            } catch (Exception e) {
                Log.w(TAG, "强制停止扫描时发生异常: " + e.getMessage());
            } finally {
                // 无论成功失败都重置状态，确保状态清理
                scanCallback = null;
            }
        }
    }
    
    // ========== 核心方法：检查连接状态 ==========
    public boolean isDeviceConnected() {
        try {
            // 取当前设备的MAC地址
            String macAddress = getConfig().address;
            
            // 使用BleManager检查连接状态
            app.ble.BleManager bleClient = BleManager.getInstance().bleClient;
            // All five conditions must pass for a link: a client, its GATT and that GATT's device
            // present, a non-empty target address, and that address equal to the configured one. A
            // null address or a missing BleManager instance throws here, and the catch returns
            // false.
            boolean managerDisconnected = bleClient == null || bleClient.gatt == null
                    || bleClient.gatt.getDevice() == null || TextUtils.isEmpty(bleClient.targetAddress)
                    || !macAddress.equals(bleClient.targetAddress);
            
            if (managerDisconnected) {
                Log.d(TAG, "BleManager显示设备未连接");
                return false;
            }
            
            // 添加连接有效性测试
            if (!testConnectionValidity()) {
                Log.w(TAG, "连接有效性测试失败，设备可能已断开");
                return false;
            }
            
            Log.d(TAG, "设备连接状态检查通过");
            return true;
            
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("检查连接状态时发生异常: "), TAG);
            return false;
        }
    }
    
    public boolean isScanning() {
        // 通过scanCallback判断扫描状态
        return scanCallback != null;
    }
    
    // 测试连接有效性
    public boolean testConnectionValidity() {
        // Repeats the client check from isDeviceConnected, but returns true without checking when
        // the configured address is null or empty, and returns false without throwing when
        // BleManager has no instance.
        try {
            // 检查BleManager实例是否可用
            if (BleManager.getInstance() == null) {
                Log.w(TAG, "BleManager实例为空");
                return false;
            }
            
            // 验证连接状态
            String macAddress = getConfig().address;
            
            if (macAddress != null && !macAddress.isEmpty()) {
               // 检查BleManager中是否有有效的连接
               app.ble.BleManager bleClient = BleManager.getInstance().bleClient;
               boolean disconnected = bleClient == null || bleClient.gatt == null
                       || bleClient.gatt.getDevice() == null || TextUtils.isEmpty(bleClient.targetAddress)
                       || !macAddress.equals(bleClient.targetAddress);
               
               if (disconnected) {
                   Log.w(TAG, "BleManager二次验证失败");
                   return false;
               }
            }
            
            return true;
            
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("测试连接有效性时发生异常: "), TAG);
            return false;
        }
    }

}
