/*
 * Connects a Flutter app to a Bluetooth weighing service. One method channel takes commands, and
 * three event channels carry data, scan results and connection status back to Dart. Attach wires
 * the channels and starts two BLE singletons, each with an ACTION_FOUND receiver that detach
 * unregisters. A connect request clears all earlier connections and records a new entry in an
 * in-memory pool under a generated id. It then writes the address into the controller's config and
 * subscribes to the service's connect Observable with success and failure callbacks. Atomic flags
 * for connecting, stop requests, user disconnects and auto-reconnect are shared by the connect,
 * disconnect and status paths, and a connection counts as live only when the controller, the data
 * sink, the heartbeat and the data timestamp all agree.
 */
package ralsarel;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import app.util.ErrorLogger;

import config.DeviceConfig;

import worker.ThreadRunner;

import io.reactivex.Observable;

import app.bluetooth.weight.BleScanCallback;
import app.bluetooth.weight.BlueWeightService;
import app.bluetooth.weight.BleConnectionListener;
import app.bluetooth.weight.WeightServiceController;

import androidx.core.content.ContextCompat;

import ble.BleManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered both as the FlutterPlugin and as the handler of its own method channel, so one
 * instance owns the channels, the connection pool and the flags. Its fields are public, and
 * EventStreamHandler, BleScanCallback and ConnectCallback are each handed this instance.
 */
public class RalsaRelServicePlugin implements FlutterPlugin, MethodCallHandler {

    private static final String TAG = "RalsaRelServicePlugin";
    /**
     * These four channel names must match exactly the names the Dart code opens, or that channel
     * never reaches this plugin.
     */
    private static final String METHOD_CHANNEL = "rs_scale_service";
    private static final String DATA_CHANNEL = "rs_scale_service_data";
    private static final String SCAN_CHANNEL = "rs_scale_service_bluetooth_scan";
    private static final String CONNECTION_STATUS_CHANNEL = "rs_scale_service_connection_status";

    /**
     * Preference keys for the cached last device inside the rs_scale_last_cache file. Save, get
     * and clear all use this same set of four keys, so a new key has to be added in all three
     * places.
     */
    private static final String PREF_LAST_DEVICE_NAME = "rs_scalelast_device_name";
    private static final String PREF_LAST_DEVICE_ADDRESS = "rs_scale_last_device_address";
    private static final String PREF_LAST_DEVICE_RSSI = "rs_scale_last_device_rssi";
    private static final String PREF_LAST_DEVICE_ORIGINAL_NAME = "rs_scale_last_device_original_name";

    public MethodChannel methodChannel;
    public EventChannel dataChannel, scanChannel;
    public EventChannel.EventSink statusSink, scanSink, eventSink;
    public Context context;
    public WeightServiceController weightManager;
    public BleManager bleManager;
    public Handler mainHandler;
    public SharedPreferences cachePrefs;

    // 状态管理
    public final AtomicBoolean isConnecting = new AtomicBoolean(false);
    /**
     * Set by disconnect, notifyAndroidDisconnect and forceDisconnectOnExit so that connectAttempt
     * gives up with false at its first check. connectWithRetry, forceCleanupAll and
     * handleFakeConnection clear it again.
     */
    public final AtomicBoolean isStopRequested = new AtomicBoolean(false);
    /**
     * True while a user-driven disconnect runs. isConnected skips fake-connection teardown while
     * it is set, and every status payload reports it.
     */
    public final AtomicBoolean isUserDisconnecting = new AtomicBoolean(false);
    /**
     * Set true only by startAutoReconnect. The connect, cleanup, fake-connection and disconnect
     * paths all clear it, and pushConnectionStatus reports it.
     */
    public final AtomicBoolean isAutoReconnecting = new AtomicBoolean(false);
    /**
     * Guards the flag update in disconnect and every status push, so a push waits while disconnect
     * holds it, including disconnect's 100 ms sleep.
     */
    public final Object statusLock = new Object();

    // 连接状态检测
    public long lastHeartbeatTime = 0;
    /**
     * forceCleanupAll resets this to 0, and a value of 0 makes isDataStreamValid fail, because now
     * minus 0 is far beyond 15 s.
     */
    public long lastDataTime = 0;
    private static final long HEARTBEAT_TIMEOUT = 10000;  // 10s，Flutter 心跳超时
    private static final long DATA_TIMEOUT = 15000;       // 15s，无数据视为连接已失效

    // 连接池管理
    public final ConcurrentHashMap<String, ConnectionInfo> connections = new ConcurrentHashMap<>();
    /**
     * Supplies the numeric part of connection ids. getAndIncrement hands out 1, 2, 3 and so on,
     * and nothing resets it, so ids stay unique for the life of this instance.
     */
    public final AtomicInteger connectionIdCounter = new AtomicInteger(1);
    /**
     * Numeric id of the current pool entry, with 0 meaning none. cleanupZombieConnections matches
     * it against an entry's id prefix to tell whether a zombie is the current connection.
     */
    public final AtomicInteger currentConnectionId = new AtomicInteger(0);
    /**
     * Address of the current pool entry, or null when there is none. It is sent in every status
     * event and in the pool status.
     */
    public String currentAddress = null;

    /**
     * Returned by isDataStreamValid once the data timestamp is fresh. forceCleanupAll and
     * handleFakeConnection set it false.
     */
    public boolean dataValid;

    /**
     * Creates the four channels first, then sets the context, controller, main-thread handler and
     * preferences that later calls rely on. The rest brings up the low-level BLE singleton and the
     * BleManager singleton, each with an adapter lookup, a BLE feature check, an ACTION_FOUND
     * receiver and a ThreadRunner thread.
     */
    @Override
    public final void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), METHOD_CHANNEL);
        methodChannel.setMethodCallHandler(this);

        dataChannel = new EventChannel(binding.getBinaryMessenger(), DATA_CHANNEL);
        // The integer tells the shared EventStreamHandler which channel it serves: 0 for data, 1
        // for scan and 2 for status.
        dataChannel.setStreamHandler(new EventStreamHandler(this, 0));

        scanChannel = new EventChannel(binding.getBinaryMessenger(), SCAN_CHANNEL);
        scanChannel.setStreamHandler(new EventStreamHandler(this, 1));

        // 连接状态事件流
        EventChannel statusChannel = new EventChannel(binding.getBinaryMessenger(), CONNECTION_STATUS_CHANNEL);
        statusChannel.setStreamHandler(new EventStreamHandler(this, 2));

        // This is the application context, not an activity context, so it lasts as long as the
        // engine. The permission checks and the preferences both use it.
        context = binding.getApplicationContext();
        weightManager = WeightServiceController.getInstance();
        mainHandler = new Handler(Looper.getMainLooper());
        // Private preferences file that keeps the cached last device across disconnects.
        cachePrefs = context.getSharedPreferences("rs_scale_last_cache", Context.MODE_PRIVATE);

        // 初始化蓝牙管理器
        bleManager = BleManager.getInstance();
        BleManager manager = BleManager.getInstance();
        // A context the singleton already holds is kept; only a missing one is filled in.
        if (manager.context == null && context != null) {
            manager.context = context.getApplicationContext();
        }

        // 初始化底层 VisBle 单例
        app.ble.BleManager visBle;
        // The instance is created under the class lock, so two attaches racing here share one
        // low-level client.
        synchronized (app.ble.BleManager.class) {
            if (app.ble.BleManager.instance == null) {
                app.ble.BleManager.instance = new app.ble.BleManager();
            }
            visBle = app.ble.BleManager.instance;
        }
        // The low-level client takes its context from BleManager, so BleManager's context must be
        // set first, as done just above.
        Context appContext = manager.context;
        if (visBle.context == null && appContext != null) {
            visBle.context = appContext.getApplicationContext();
        }
        BluetoothManager visBluetoothManager = (BluetoothManager) visBle.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing system service or adapter only marks the low-level client unavailable, and
        // attach carries on. The adapter is assigned inside the else-if condition itself.
        if (visBluetoothManager == null) {
            Log.e("BleLibrary", "BluetoothManager init error!");
            visBle.available = false;
        } else if ((visBle.adapter = visBluetoothManager.getAdapter()) == null) {
            Log.e("BleLibrary", "BluetoothManager init error!");
            visBle.available = false;
        }
        // Without the BLE system feature, the client is marked not permitted instead of attach
        // aborting.
        if (!visBle.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("BleLibrary", "不支持ble");
            visBle.permitted = false;
        }
        // The GATT callback is built with the client instance, so it is tied to that singleton.
        visBle.gattCallback = new app.ble.BleGattCallback(visBle);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Classic discovery results (ACTION_FOUND) are delivered to visBle.foundReceiver from here on.
        visBle.context.registerReceiver(visBle.foundReceiver, filter);
        // Starts a ThreadRunner on its own plain thread; nothing in this class keeps a reference
        // to that thread.
        new Thread(new ThreadRunner()).start();
        // Links the two singletons, so BleManager holds this low-level client.
        manager.bleClient = visBle;

        // 初始化 BleManager 自身的蓝牙适配器与广播监听
        BluetoothManager bluetoothManager = (BluetoothManager) manager.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The same adapter lookup, done for BleManager. Failure is only logged, so
        // bluetoothAdapter may stay null, and the availability logs then print false.
        if (bluetoothManager == null) {
            Log.e("BleManager", "BluetoothManager init error!");
        } else if ((manager.bluetoothAdapter = bluetoothManager.getAdapter()) == null) {
            Log.e("BleManager", "BluetoothManager init error!");
        }
        if (!manager.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Log.e("BleManager", "不支持ble");
        }
        new app.ble.BleGattCallback();
        IntentFilter foundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // This second ACTION_FOUND receiver is registered on BleManager's context; detach
        // unregisters both receivers.
        manager.context.registerReceiver(manager.foundReceiver, foundFilter);
        new Thread(new ThreadRunner()).start();
        Log.d("BleManager", "BleManager initialized with VisBle");

        Log.d(TAG, "=== 蓝牙管理器初始化完成 ===");
        // Logs true only when an adapter exists and is switched on.
        BluetoothAdapter adapter = BleManager.getInstance().bluetoothAdapter;
        Log.d(TAG, "=== 蓝牙是否可用: " + (adapter != null && adapter.isEnabled()) + " ===");
    }

    /**
     * Tears down in this order: force cleanup first, while the controller and BLE objects still
     * exist, then the channel handlers, then the two receivers. A cleanup failure is only logged,
     * so the handlers are still cleared.
     */
    @Override
    public final void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        Log.d(TAG, "=== Plugin正在分离，清理资源 ===");

        // 清理所有连接和资源
        try {
            Log.d(TAG, "=== 使用连接池管理清理所有资源 ===");
            forceCleanupAll();
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("清理资源失败: "), TAG);
        }

        methodChannel.setMethodCallHandler(null);
        dataChannel.setStreamHandler(null);
        scanChannel.setStreamHandler(null);
        // The status channel was never stored in a field, so a new EventChannel with the same name
        // and messenger is built to clear the handler registered under that name.
        new EventChannel(binding.getBinaryMessenger(), CONNECTION_STATUS_CHANNEL).setStreamHandler(null);
        // The two ACTION_FOUND receivers registered at attach go with the engine.
        bleManager.context.unregisterReceiver(bleManager.foundReceiver);
        app.ble.BleManager.instance.context.unregisterReceiver(app.ble.BleManager.instance.foundReceiver);
    }

    /**
     * Every call first records lastHeartbeatTime and then dispatches on the method name. A branch
     * that exits early uses return, which leaves the whole method after result has been answered
     * once.
     */
    @Override
    public final void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // 记录心跳时间
        lastHeartbeatTime = System.currentTimeMillis();

        switch (call.method) {
            case "initialize":
                try {
                    // No setup happens here; the call only acknowledges, because the real setup
                    // runs at attach.
                    Log.d(TAG, "=== 初始化称重服务开始 ===");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "初始化失败: " + e.getMessage());
                    result.error("INIT_ERROR", e.getMessage(), null);
                }
                break;

            case "setConfig":
                try {
                    DeviceConfig config = weightManager.getConfig();
                    // Only keys present in the map overwrite the controller's config. For example,
                    // a map holding just port leaves baudRate and address unchanged. A value of
                    // the wrong type, or a non-map argument, throws and is reported as
                    // SET_CONFIG_ERROR.
                    Map<String, Object> args = (Map<String, Object>) call.arguments;

                    if (args.containsKey("port")) {
                        config.port = (String) args.get("port");
                    }
                    if (args.containsKey("baudRate")) {
                        config.baudRate = (Integer) args.get("baudRate");
                    }
                    if (args.containsKey("address")) {
                        config.address = (String) args.get("address");
                    }
                    result.success(null);
                } catch (Exception e) {
                    result.error("SET_CONFIG_ERROR", e.getMessage(), null);
                }
                break;

            case "getConfig":
                try {
                    Log.d(TAG, "=== 获取配置开始 ===");
                    // Unlike setConfig, this branch guards against a null controller and a null
                    // config before reading either.
                    if (weightManager == null) {
                        Log.e(TAG, "weightManager is null");
                        result.error("GET_CONFIG_ERROR", "WeightManager not initialized", null);
                        return;
                    }

                    DeviceConfig config = weightManager.getConfig();
                    if (config == null) {
                        Log.e(TAG, "config is null");
                        result.error("GET_CONFIG_ERROR", "Config is null", null);
                        return;
                    }

                    // Flutter gets exactly these three keys; a null field is sent as a null value,
                    // not left out.
                    Map<String, Object> configMap = new HashMap<>();
                    configMap.put("port", config.port);
                    configMap.put("baudRate", config.baudRate);
                    configMap.put("address", config.address);

                    Log.d(TAG, "配置: " + configMap.toString());
                    result.success(configMap);
                } catch (Exception e) {
                    Log.e(TAG, "获取配置失败: " + e.getMessage());
                    result.error("GET_CONFIG_ERROR", e.getMessage(), null);
                }
                break;

            case "scanBluetoothDevices":
                try {
                    // 检查蓝牙权限
                    if (!checkBluetoothPermissions()) {
                        Log.e(TAG, "=== 蓝牙权限不足，无法扫描 ===");
                        result.error("PERMISSION_DENIED", "需要蓝牙扫描权限", null);
                        return;
                    }

                    Log.d(TAG, "=== 开始扫描蓝牙设备 ===");
                    BluetoothAdapter adapter = BleManager.getInstance().bluetoothAdapter;
                    Log.d(TAG, "=== 蓝牙是否可用: " + (adapter != null && adapter.isEnabled()) + " ===");
                    Log.d(TAG, "=== bleManager: " + bleManager + " ===");

                    Log.d(TAG, "=== 调用startScan方法 ===");

                    Log.d(TAG, "=== 创建ScanCallbackImpl实例 ===");
                    // The callback receives this plugin and mode 1. The result succeeds as soon as
                    // the scan starts, not when devices are found.
                    BleManager.startScan(new BleScanCallback(this, 1));
                    result.success(null);
                } catch (Exception e) {
                    result.error("SCAN_ERROR", e.getMessage(), null);
                }
                break;

            case "stopScan":
                try {
                    Log.d(TAG, "=== 停止扫描被调用 ===");

                    // 停止扫描，添加异常处理
                    try {
                        // A failure inside stopScan is only logged, so the call still answers
                        // success.
                        BleManager.stopScan();
                        Log.d(TAG, "=== 停止扫描完成 ===");
                    } catch (Exception e) {
                        Log.e(TAG, "停止扫描异常: " + e.getMessage());
                    }

                    // 清理扫描回调，添加异常处理
                    if (scanSink != null) {
                        try {
                            // The sink is cleared by a posted task, so it becomes null later on
                            // the main looper rather than before this call returns.
                            mainHandler.post(() -> scanSink = null);
                        } catch (Exception e) {
                            Log.e(TAG, "清理扫描回调异常: " + e.getMessage());
                        }
                    }

                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "停止扫描失败: " + e.getMessage());
                    result.error("STOP_SCAN_ERROR", e.getMessage(), null);
                }
                break;

            case "connectWithRetry":
                // connectWithRetry and connectAttempt take over the result from here.
                connectWithRetry(call, result);
                break;

            case "disconnect":
                try {
                    Log.d(TAG, "=== 开始断开连接 ===");

                    // 设置停止重连标志，全局标记用户断开
                    synchronized (statusLock) {
                        // Set first so that an isConnected call running at the same time skips
                        // fake-connection teardown during this disconnect.
                        isUserDisconnecting.set(true);

                        // 立即设置停止连接标志，防止继续连接
                        if (isConnecting.get()) {
                            Log.d(TAG, "=== 检测到正在连接中，设置停止连接标志 ===");
                            isStopRequested.set(true);
                            // 短暂等待当前连接操作停止
                            try {
                                // This 100 ms pause happens while statusLock is held, so any
                                // status push waits for it.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                Log.w(TAG, "等待连接停止时被中断: " + e.getMessage());
                            }
                        }
                    }

                    // 使用连接池管理进行彻底断开
                    Log.d(TAG, "=== 使用连接池管理进行彻底断开 ===");

                    // 先清理所有僵尸连接
                    cleanupZombieConnections();

                    // 强制清理所有连接
                    forceCleanupAll();

                    // 推送连接状态变化
                    pushConnectionStatus("用户主动断开", false);

                    // 注意：断开连接时保持缓存，不清除设备信息
                    // 如果需要清除缓存，请单独调用 clearLastConnectedDevice 方法
                    Log.d(TAG, "=== 断开连接时保持缓存，不清除设备信息 ===");

                    // Cleared only after the push, so the -2 event is sent with
                    // isUserDisconnecting still true.
                    isUserDisconnecting.set(false);

                    Log.d(TAG, "=== 断开连接完成 ===");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "断开连接失败: " + e.getMessage());
                    result.error("DISCONNECT_ERROR", e.getMessage(), null);

                    // 确保状态被重置
                    isConnecting.set(false);
                    isStopRequested.set(false);
                    isUserDisconnecting.set(false);
                    isAutoReconnecting.set(false);
                }
                break;

            case "isConnected":
                try {
                    // The result is connected only when all three checks pass. For example, a
                    // connected controller with a live sink but data last seen 20 s ago gives
                    // false.
                    boolean underlyingConnected = weightManager.isConnected();
                    // onMethodCall has just recorded lastHeartbeatTime, so the heartbeat part of
                    // this check passes here; only a null eventSink can make it false.
                    boolean flutterValid = isFlutterValid();
                    boolean dataStreamValid = isDataStreamValid();

                    Log.d(TAG, "=== 检查连接状态: " + underlyingConnected + " ===");
                    Log.d(TAG, "=== Flutter连接有效: " + flutterValid + " ===");
                    Log.d(TAG, "=== 数据流有效: " + dataStreamValid + " ===");

                    // 综合判断连接状态
                    boolean finalConnected = underlyingConnected && flutterValid && dataStreamValid;

                    // 检查是否为用户主动断开
                    boolean isUserDisconnect = isUserDisconnecting.get();

                    // A controller that reports connected while the combined check fails is torn
                    // down, unless a user disconnect is running. The call still answers with the
                    // combined value.
                    if (underlyingConnected && !finalConnected && !isUserDisconnect) {
                        Log.w(TAG, "=== 检测到假连接状态，底层已连接但数据流无效 ===");
                        // 主动断开假连接
                        handleFakeConnection();
                    } else if (isUserDisconnecting.get()) {
                        Log.d(TAG, "=== 用户正在主动断开，跳过假连接处理 ===");
                    }

                    result.success(finalConnected);
                } catch (Exception e) {
                    Log.e(TAG, "检查连接状态失败: " + e.getMessage());
                    result.error("IS_CONNECTED_ERROR", e.getMessage(), null);
                }
                break;

            case "getConnectionStatus":
                try {
                    // Uses the same combined check as isConnected, but returns a map, and it runs
                    // fake-connection teardown even while a user disconnect is running.
                    boolean underlyingConnected  = weightManager.isConnected();
                    boolean flutterValid = isFlutterValid();
                    boolean dataStreamValid = isDataStreamValid();
                    // This reads the configured address, which connectAttempt writes, not
                    // currentAddress.
                    String deviceAddress = weightManager.getConfig().address;

                    // 综合判断
                    boolean finalConnected = underlyingConnected && flutterValid && dataStreamValid;

                    Map<String, Object> statusMap = new HashMap<>();
                    statusMap.put("isConnected", finalConnected);
                    statusMap.put("isConnecting", isConnecting.get());
                    statusMap.put("deviceAddress", deviceAddress);
                    statusMap.put("flutterValid", flutterValid);
                    statusMap.put("dataStreamValid", dataStreamValid);
                    statusMap.put("errorMessage", null);

                    Log.d(TAG, "=== 连接状态: " + (finalConnected ? "已连接" : "未连接") + " ===");
                    Log.d(TAG, "=== 底层连接: " + underlyingConnected + ", Flutter有效: " + flutterValid + ", 数据流有效: " + dataStreamValid + " ===");

                    // 如果检测到假连接，主动处理
                    if (underlyingConnected && !finalConnected) {
                        Log.w(TAG, "=== 检测到假连接，主动处理 ===");
                        handleFakeConnection();

                        // 更新状态为未连接
                        statusMap.put("isConnected", false);
                        statusMap.put("errorMessage", "检测到假连接，已自动断开");
                    }

                    result.success(statusMap);
                } catch (Exception e) {
                    Log.e(TAG, "获取连接状态失败: " + e.getMessage());
                    result.error("STATUS_ERROR", e.getMessage(), null);
                }
                break;

            case "getConnectionStatusStream":
                try {
                    // 连接状态推送已通过 CONNECTION_STATUS_CHANNEL 建立，这里只需要返回成功
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "设置连接状态流失败: " + e.getMessage());
                    result.error("SET_STREAM_ERROR", e.getMessage(), null);
                }
                break;

            case "setZero":
                try {
                    // Delegates to the controller, and any exception becomes SET_ZERO_ERROR.
                    weightManager.zeroWeight();
                    result.success(null);
                } catch (Exception e) {
                    result.error("SET_ZERO_ERROR", e.getMessage(), null);
                }
                break;

            case "startConnectionMonitor":
                try {
                    // Also acknowledges only; this branch starts no monitor of its own.
                    Log.d(TAG, "=== 开始连接状态监听 ===");
                    // 连接状态推送已通过 CONNECTION_STATUS_CHANNEL 建立
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "启动连接监听失败: " + e.getMessage());
                    result.error("MONITOR_ERROR", e.getMessage(), null);
                }
                break;

            // 保存最后连接的设备信息
            case "saveLastConnectedDevice":
                try {
                    // Only the address is required. A missing name or original name is stored as
                    // an empty string and a missing rssi as 0, so reads never see null for those
                    // fields.
                    Map<String, Object> deviceInfo = (Map<String, Object>) call.arguments;
                    String name = (String) deviceInfo.get("name");
                    String address = (String) deviceInfo.get("address");
                    Integer rssi = (Integer) deviceInfo.get("rssi");
                    String originalName = (String) deviceInfo.get("originalName");

                    // An empty address is rejected here, which matches getLastConnectedDevice
                    // treating an empty address as no cached device.
                    if (address == null || address.isEmpty()) {
                        result.error("SAVE_DEVICE_ERROR", "设备地址为空", null);
                        return;
                    }

                    SharedPreferences.Editor editor = cachePrefs.edit();
                    editor.putString(PREF_LAST_DEVICE_NAME, name != null ? name : "");
                    editor.putString(PREF_LAST_DEVICE_ADDRESS, address);
                    editor.putInt(PREF_LAST_DEVICE_RSSI, rssi != null ? rssi : 0);
                    editor.putString(PREF_LAST_DEVICE_ORIGINAL_NAME, originalName != null ? originalName : "");
                    // apply writes asynchronously, so success is returned before the write reaches
                    // storage.
                    editor.apply();

                    Log.d(TAG, "=== 已保存最后连接的设备: " + address + " ===");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "保存设备信息失败: " + e.getMessage());
                    result.error("SAVE_DEVICE_ERROR", e.getMessage(), null);
                }
                break;

            // 获取最后连接的设备信息
            case "getLastConnectedDevice":
                getLastConnectedDevice(result);
                break;

            // 清除缓存的设备信息
            case "clearLastConnectedDevice":
                try {
                    // Removes all four keys. Disconnect keeps the cache, so this branch is the
                    // only one here that forgets the device.
                    SharedPreferences.Editor editor = cachePrefs.edit();
                    editor.remove(PREF_LAST_DEVICE_NAME);
                    editor.remove(PREF_LAST_DEVICE_ADDRESS);
                    editor.remove(PREF_LAST_DEVICE_RSSI);
                    editor.remove(PREF_LAST_DEVICE_ORIGINAL_NAME);
                    editor.apply();

                    Log.d(TAG, "=== 已清除缓存的设备信息 ===");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "清除缓存设备失败: " + e.getMessage());
                    result.error("CLEAR_DEVICE_ERROR", e.getMessage(), null);
                }
                break;

            case "startAutoReconnect":
                try {
                    Map<String, Object> args =
                            (Map<String, Object>) call.arguments;
                    // A missing arguments map throws on this lookup and is reported as
                    // AUTO_RECONNECT_ERROR.
                    String address = (String) args.get("address");
                    if (address == null || address.isEmpty()) {
                        result.error("AUTO_RECONNECT_ERROR", "设备地址为空", null);
                        return;
                    }
                    Log.d(TAG, "=== 启动自动重连: " + address + " ===");
                    // 设置自动重连标志
                    isAutoReconnecting.set(true);
                    // Clears any old stop request so that a later connectAttempt is not cancelled
                    // at once. This branch itself only sets flags and pushes the -5 status; it
                    // starts no connection attempt or timer.
                    isStopRequested.set(false);
                    // 推送自动重连开始事件
                    pushConnectionStatus("开始自动重连", false);
                    Log.d(TAG, "=== 启动自动重连定时器: " + address + " ===");
                    result.success(null);

                } catch (Exception e) {
                    Log.e(TAG, "启动自动重连异常: " + e.getMessage());
                    result.error("AUTO_RECONNECT_ERROR", e.getMessage(), null);
                    isAutoReconnecting.set(false);
                }
                break;

            // 获取连接池状态
            case "getConnectionPoolStatus":
                try {
                    // Takes a snapshot of the pool for Flutter; the entries in it are not changed.
                    Map<String, Object> status = buildPoolStatus();

                    Log.d(TAG, "=== 连接池状态: " + status + " ===");
                    result.success(status);
                } catch (Exception e) {
                    Log.e(TAG, "获取连接池状态失败: " + e.getMessage());
                    result.error("POOL_STATUS_ERROR", e.getMessage(), null);
                }
                break;

            // 清理僵尸连接
            case "cleanupZombieConnections":
                try {
                    Log.d(TAG, "=== Flutter端请求清理僵尸连接 ===");
                    // Lets Flutter run only the zombie sweep, without the full cleanup that
                    // disconnect adds.
                    cleanupZombieConnections();
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "清理僵尸连接失败: " + e.getMessage());
                    result.error("CLEANUP_ZOMBIE_ERROR", e.getMessage(), null);
                }
                break;

            // 强制清理所有连接
            case "forceCleanupAllConnections":
                try {
                    Log.w(TAG, "=== Flutter端请求强制清理所有连接 ===");
                    // Blocks through forceCleanupAll's 500 ms wait before answering.
                    forceCleanupAll();
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "强制清理所有连接失败: " + e.getMessage());
                    result.error("FORCE_CLEANUP_ERROR", e.getMessage(), null);
                }
                break;

            // 应用退出时强制断开连接
            case "forceDisconnectOnExit":
                forceDisconnectOnExit(result);
                break;

            // 通知Android端主动断开连接
            case "notifyAndroidDisconnect":
                try {
                    // Unlike disconnect, this path neither clears the pool nor resets
                    // currentConnectionId. The controller and BLE are closed in separate try
                    // blocks, so one failure does not skip the other.
                    Log.d(TAG, "=== Flutter端主动通知断开连接 ===");

                    // 设置各种状态标志
                    isConnecting.set(false);
                    isStopRequested.set(true);
                    isAutoReconnecting.set(false);
                    isUserDisconnecting.set(true);

                    // 立即执行真正的断开操作
                    try {
                        // 断开WeightManager连接
                        if (weightManager != null) {
                            weightManager.disconnectService();
                            Log.d(TAG, "=== 已断开WeightManager连接 ===");
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "断开WeightManager连接时异常: " + e.getMessage());
                    }

                    try {
                        // 断开BLE连接
                        BleManager.close();
                        Log.d(TAG, "=== 已断开BLE连接 ===");
                    } catch (Exception e) {
                        Log.w(TAG, "断开BLE连接时异常: " + e.getMessage());
                    }

                    // 推送断开状态
                    pushConnectionStatus("Flutter端主动通知断开连接", false);

                    // 重置状态
                    isConnecting.set(false);
                    // The flags are reset only after the push, so that event carries
                    // isUserDisconnecting as true. Its message matches no fixed string and does
                    // not contain 连接失败, so its status code is 0.
                    isStopRequested.set(false);
                    isAutoReconnecting.set(false);
                    isUserDisconnecting.set(false);

                    Log.d(TAG, "=== Flutter端主动断开连接完成 ===");
                    result.success(null);
                } catch (Exception e) {
                    Log.e(TAG, "Flutter端主动断开连接异常: " + e.getMessage());
                    result.error("NOTIFY_DISCONNECT_ERROR", e.getMessage(), null);
                }
                break;

            default:
                // Any method name not listed above is answered as not implemented.
                result.notImplemented();
        }
    }

    // 获取最后连接的设备信息
    public final void getLastConnectedDevice(Result result) {
        // Answers null when no address is cached. Otherwise it returns name, address, rssi and
        // originalName, using an empty string and 0 for absent fields, the same defaults that save
        // uses.
        try {
            String lastAddress = cachePrefs.getString(PREF_LAST_DEVICE_ADDRESS, null);
            if (lastAddress == null || lastAddress.isEmpty()) {
                Log.d(TAG, "=== 没有缓存的设备 ===");
                result.success(null);
                return;
            }

            String name = cachePrefs.getString(PREF_LAST_DEVICE_NAME, "");
            int rssi = cachePrefs.getInt(PREF_LAST_DEVICE_RSSI, 0);
            String originalName = cachePrefs.getString(PREF_LAST_DEVICE_ORIGINAL_NAME, "");

            Map<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("name", name);
            deviceInfo.put("address", lastAddress);
            deviceInfo.put("rssi", rssi);
            deviceInfo.put("originalName", originalName);

            Log.d(TAG, "=== 获取到缓存的设备: " + lastAddress + " ===");
            result.success(deviceInfo);
        } catch (Exception e) {
            Log.e(TAG, "获取缓存设备失败: " + e.getMessage());
            result.error("GET_DEVICE_ERROR", e.getMessage(), null);
        }
    }

    // 强制清理所有连接
    public final void forceCleanupAll() {
        // Runs on the caller's thread and blocks for about 500 ms. It is called from detach,
        // disconnect, the first connect attempt and Flutter's force-cleanup request. It leaves
        // isUserDisconnecting alone, so disconnect's own flag survives it.
        Log.w(TAG, "=== 开始强制清理所有连接 ===");

        // 1. 先标记所有连接为断开状态
        for (ConnectionInfo conn : connections.values()) {
            // Entries are marked before anything closes, so a pool status read during the wait
            // shows them as inactive and disconnecting.
            conn.disconnecting.set(true);
            conn.active.set(false);
        }

        // 2. 关闭 WeightManager
        try {
            if (weightManager != null) {
                Log.d(TAG, "=== 强制断开WeightManager ===");
                // Both controller calls share one try, so if disconnectService throws,
                // forceDisconnect is skipped; the BLE step below still runs.
                weightManager.disconnectService();
                weightManager.forceDisconnect();

            }
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("强制断开WeightManager失败: "), TAG);
        }

        // 3. 关闭 BLE 连接
        try {
            Log.d(TAG, "=== 强制断开BLE连接 ===");
            // The scan is stopped before the BLE close, and both share one try.
            BleManager.stopScan();
            BleManager.close();
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("强制断开BLE连接失败: "), TAG);
        }

        // 4. 等待连接完全关闭
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than dropped, so code further up can still
            // see the interrupt.
            Thread.currentThread().interrupt();
        }

        // 5. 清理连接池
        int closedCount = connections.size();
        connections.clear();
        currentConnectionId.set(0);
        currentAddress = null;

        // 6. 清理状态标志
        isConnecting.set(false);
        isStopRequested.set(false);
        isAutoReconnecting.set(false);

        // 7. 清理数据缓存
        Log.d(TAG, "=== 重置重量数据缓存 ===");
        // With lastDataTime at 0 and dataValid false, isDataStreamValid returns false.
        lastDataTime = 0;
        dataValid = false;
        Log.w(TAG, "=== 强制清理完成，清理了 " + closedCount + " 个连接 ===");
    }

    // ===== 连接管理相关 =====

    /**
     * 连接状态推送
     */
    public final void pushConnectionStatus(String message, boolean isConnected) {
        // 根据连接结果和消息内容获取状态码
        int statusCode;
        // Exact string matches pick codes -2 to -6, and only failures need to contain 连接失败 to get
        // -1. So 应用退出，强制断开连接 gets 0, not -4, because it is not exactly 强制断开. A connected value of
        // true always gives 1, whatever the message.
        if (isConnected) {
            statusCode = 1; // 已连接
        } else if ("用户主动断开".equals(message)) {
            statusCode = -2; // 连接断开
        } else if ("设备主动断开".equals(message)) {
            statusCode = -3; // 设备主动断开
        } else if ("强制断开".equals(message)) {
            statusCode = -4; // 强制断开
        } else if ("开始自动重连".equals(message)) {
            statusCode = -5; // 开始自动重连
        } else if ("停止自动重连".equals(message)) {
            statusCode = -6; // 停止自动重连
        } else if (message.contains("连接失败")) {
            statusCode = -1; // 连接失败
        } else {
            statusCode = 0; // 默认状态
        }

        // With no status listener the event is dropped, not queued.
        if (statusSink != null) {
            // Built and sent under statusLock so events go out one at a time. A send failure is
            // logged and not rethrown.
            synchronized (statusLock) {
                try {
                    Map<String, Object> statusData = new HashMap<>();
                    statusData.put("statusCode", statusCode);
                    statusData.put("message", message);
                    statusData.put("connected", isConnected);
                    statusData.put("isConnecting", isConnecting.get());
                    statusData.put("isUserDisconnecting", isUserDisconnecting.get());
                    statusData.put("isAutoReconnecting", isAutoReconnecting.get());
                    // Timestamp in wall-clock milliseconds, taken when the event is built.
                    statusData.put("timestamp", System.currentTimeMillis());

                    // 添加连接池信息
                    statusData.put("connectionId", currentConnectionId.get());
                    statusData.put("deviceAddress", currentAddress);

                    statusSink.success(statusData);
                    Log.d(TAG, "=== 推送连接状态: 状态码=" + statusCode + ", 消息=" + message +
                            ", 连接ID=" + currentConnectionId.get() + ", 设备地址=" + currentAddress + " ===");
                } catch (Exception e) {
                    Log.e(TAG, "推送连接状态失败: " + e.getMessage());
                }
            }
        }
    }

    // 检查蓝牙权限
    public final boolean checkBluetoothPermissions() {
        // All six permissions are read for the log, but the answer depends on the SDK. On API 31
        // (S) and up, CONNECT and SCAN are enough; below that, BLUETOOTH, BLUETOOTH_ADMIN and
        // either location permission are needed. For example, on API 30 with fine location denied
        // but coarse granted, the result is true. Any exception gives false.
        try {
            Log.d(TAG, "=== 检查蓝牙权限 ===");
            boolean bluetoothPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean bluetoothAdminPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_ADMIN) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean bluetoothConnectPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_CONNECT) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean bluetoothScanPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_SCAN) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean locationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean coarseLocationPermission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;

            Log.d(TAG, "BLUETOOTH: " + bluetoothPermission);
            Log.d(TAG, "BLUETOOTH_ADMIN: " + bluetoothAdminPermission);
            Log.d(TAG, "BLUETOOTH_CONNECT: " + bluetoothConnectPermission);
            Log.d(TAG, "BLUETOOTH_SCAN: " + bluetoothScanPermission);
            Log.d(TAG, "ACCESS_FINE_LOCATION: " + locationPermission);
            Log.d(TAG, "ACCESS_COARSE_LOCATION: " + coarseLocationPermission);

            // Android 12+ 需要新的蓝牙权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                boolean result = bluetoothConnectPermission && bluetoothScanPermission;
                Log.d(TAG, "Android 12+ 权限检查结果: " + result);
                return result;
            } else {
                boolean result = bluetoothPermission && bluetoothAdminPermission &&
                        (locationPermission || coarseLocationPermission);
                Log.d(TAG, "Android 11- 权限检查结果: " + result);
                return result;
            }
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("检查蓝牙权限时异常: "), TAG);
            return false;
        }
    }

    // ===== 连接管理相关方法 =====

    /**
     * 通过WeightManager连接设备（带重试）
     */
    public final void connectWithRetry(MethodCall call, Result result) {
        try {
            // Validates the address, sets the connecting flags, pushes a code 0 start event and
            // hands off to connectAttempt at attempt 1. On that path the result is not answered
            // here.
            Map<String, Object> args = (Map<String, Object>) call.arguments;
            String address = (String) args.get("address");
            Integer maxRetries = (Integer) args.get("maxRetries");
            if (address == null || address.isEmpty()) {
                result.error("CONNECT_ERROR", "设备地址为空", null);
                return;
            }

            // 设置默认重试次数
            int retryCount = maxRetries != null ? maxRetries : 2;

            Log.d(TAG, "=== 连接设备（带重试）: " + address + ", 最大重试次数: " + retryCount + " ===");

            // 设置连接状态
            isConnecting.set(true);
            isStopRequested.set(false);
            isAutoReconnecting.set(false);

            // 推送连接开始事件
            pushConnectionStatus("开始连接设备", false);

            // 执行连接重试
            connectAttempt(address, result, 1, retryCount);
        } catch (Exception e) {
            Log.e(TAG, "连接重试异常: " + e.getMessage());
            result.error("CONNECT_RETRY_ERROR", e.getMessage(), null);

            // 确保状态被重置
            isConnecting.set(false);
            isStopRequested.set(false);
            isAutoReconnecting.set(false);
        }
    }

    /**
     * 连接尝试
     */
    public final void connectAttempt(String address, Result result, int attempt, int maxRetries) {
        // Checks run in this order: a pending stop request, then a missing data sink. Each answers
        // false and clears the connect flags. Only attempt 1 cleans up and opens a pool entry;
        // calls with a higher attempt skip that and reuse the current entry.
        if (isStopRequested.get()) {
            Log.d(TAG, "=== 收到停止连接信号，停止连接重试 ===");
            isConnecting.set(false);
            isStopRequested.set(false);
            isAutoReconnecting.set(false);
            result.success(false);
            return;
        }
        Log.d(TAG, "=== 连接第 " + attempt + " 次尝试 ===");
        Log.d(TAG, "=== 目标设备地址: " + address + " ===");
        Log.d(TAG, "=== 当前 eventSink 状态: " + (eventSink != null ? "已设置" : "为null") + " ===");

        // 检查 eventSink 是否可用
        if (eventSink == null) {
            Log.w(TAG, "=== eventSink已为null，停止重试连接 ===");
            Log.w(TAG, "=== 请确保在连接前已调用 getWeightDataStream() 建立数据流监听 ===");
            pushConnectionStatus("eventSink为null，无法建立数据流", false);

            // 设置状态并返回
            isConnecting.set(false);
            isStopRequested.set(false);
            isAutoReconnecting.set(false);
            result.success(false);
            return;
        }

        // 首次连接时进行清理
        if (attempt == 1) {
            Log.d(TAG, "=== 首次连接尝试，清理所有旧连接 ===");
            forceCleanupAll();
            // The cleanup clears the connecting flag that connectWithRetry set.
            isConnecting.set(true);

            // 创建新的连接信息
            String connectionId = "conn_" + connectionIdCounter.getAndIncrement() + "_" + System.currentTimeMillis();
            ConnectionInfo connInfo = new ConnectionInfo(connectionId, address);
            connections.put(connectionId, connInfo);
            currentConnectionId.set(connectionIdCounter.get() - 1);
            currentAddress = address;

            Log.d(TAG, "=== 创建新连接: " + connInfo + " ===");
            Log.d(TAG, "=== 当前活跃连接数: " + connections.size() + " ===");
            Log.d(TAG, "=== 新连接ID: " + connectionId + " ===");
        }

        // 设置设备地址
        DeviceConfig config = weightManager.getConfig();
        Log.d(TAG, "=== 设置设备地址到配置: " + address + " ===");
        // The controller config gets the address first, because the copy into the service config
        // below reads it back from there.
        config.address = address;

        // 开始连接
        Log.d(TAG, "=== 开始调用weightManager.connect() ===");
        WeightServiceController manager = weightManager;
        // Any existing service session is closed before a service is chosen for the new one.
        manager.disconnectService();
        // 首种连接类型使用蓝牙称重服务单例
        if (manager.deviceType.ordinal() == 0) {
            // Double-checked creation: the unlocked test skips the lock once the instance exists,
            // and the locked test stops two threads from each creating one.
            if (BlueWeightService.instance == null) {
                synchronized (BlueWeightService.class) {
                    if (BlueWeightService.instance == null) {
                        BlueWeightService service = new BlueWeightService(3);
                        service.listener = new BleConnectionListener(service);
                        service.lastScanTime = 0L;
                        BlueWeightService.instance = service;
                    }
                }
            }
            // Only this first device type replaces manager.service; for any other type, the
            // service already set on the controller is used.
            manager.service = BlueWeightService.instance;
        }
        // 同步配置到底层服务
        manager.service.getConfig().port = manager.getConfig().port;
        // The service has its own config object, so the controller's port, baud rate and address
        // are copied into it before connect.
        manager.service.getConfig().baudRate = manager.getConfig().baudRate;
        manager.service.getConfig().address = manager.getConfig().address;
        Observable connection = manager.service.connect();
        // 连接成功回调
        ConnectCallback onSuccess = new ConnectCallback(this, address, result, attempt, maxRetries);
        // 连接失败回调
        ConnectCallback onFailure = new ConnectCallback(this, attempt, maxRetries, result, address);
        // The same result, attempt and maxRetries go to both callbacks, so the Flutter call is
        // answered from one of them rather than from this method. The two ConnectCallback
        // constructors are told apart by their argument order.
        connection.subscribe(onSuccess, onFailure);
    }

    /**
     * 处理假连接状态（底层已连接但数据流无效）
     */
    public final void handleFakeConnection() {
        // Marks the data invalid first, pushes a code 0 status, closes the controller and BLE,
        // then clears the connect flags. Unlike forceCleanupAll, it leaves the pool,
        // currentConnectionId and currentAddress as they are.
        try {
            Log.w(TAG, "=== 处理假连接状态，强制断开并重连 ===");

            // 1. 重置数据缓存
            dataValid = false;

            // 2. 推送连接状态变化
            pushConnectionStatus("检测到假连接，数据流无效", false);

            // 3. 强制断开连接
            try {
                if (weightManager != null) {
                    // 尝试多种断开方式
                    weightManager.disconnectService();
                    weightManager.forceDisconnect();
                }
                // The BLE close shares a try with the controller calls, so an exception from
                // either controller call skips it.
                BleManager.close();
            } catch (Exception e) {
                Log.e(TAG, "强制断开假连接失败: " + e.getMessage());
            }

            // 4. 重置状态
            isConnecting.set(false);
            isStopRequested.set(false);
            isAutoReconnecting.set(false);

            Log.w(TAG, "=== 假连接处理完成 ===");

        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("处理假连接异常: "), TAG);
        }
    }

    /**
     * 构建连接池状态信息
     */
    public final HashMap<String, Object> buildPoolStatus() {
        // Reports the pool count, the current id and address, and one map per entry. age is now
        // minus createdAt, so an entry created at 1,000 ms and read at 31,000 ms shows 30000.
        HashMap<String, Object> status = new HashMap<>();

        // 连接池统计
        status.put("totalConnections", connections.size());
        status.put("currentConnectionId", currentConnectionId.get());
        status.put("currentDeviceAddress", currentAddress);

        // 连接详情
        List<Map<String, Object>> connectionList = new ArrayList<>();
        // Iterating a ConcurrentHashMap does not throw if another thread changes the pool, but
        // entries added or removed during the loop may or may not appear.
        for (ConnectionInfo conn : connections.values()) {
            Map<String, Object> connMap = new HashMap<>();
            connMap.put("connectionId", conn.id);
            connMap.put("deviceAddress", conn.address);
            connMap.put("isActive", conn.active.get());
            connMap.put("isDisconnecting", conn.disconnecting.get());
            connMap.put("age", System.currentTimeMillis() - conn.createdAt);
            connectionList.add(connMap);
        }
        status.put("connections", connectionList);

        return status;
    }

    // 检查Flutter连接是否有效
    public final boolean isFlutterValid() {
        // 检查eventSink是否为null
        if (eventSink == null) {
            Log.w(TAG, "eventSink为null，Flutter连接已断开");
            return false;
        }

        // 检查心跳是否超时
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater-than: with the last call at 0, a check at 10,000 ms still
        // passes, and one at 10,001 ms fails.
        if (currentTime - lastHeartbeatTime > HEARTBEAT_TIMEOUT) {
            Log.w(TAG, "Flutter心跳超时，连接可能已失效");
            return false;
        }

        return true;
    }

    // 检查数据流是否有效
    public final boolean isDataStreamValid() {
        // The timestamp is checked first and the flag second. Fresh data with dataValid false
        // still gives false, and a lastDataTime of 0 fails because the gap exceeds 15,000 ms.
        long currentTime = System.currentTimeMillis();

        // 检查是否超时没有接收到数据
        if (currentTime - lastDataTime > DATA_TIMEOUT) {
            Log.w(TAG, "数据流超时，最后接收时间: " + lastDataTime + ", 当前时间: " + currentTime);
            return false;
        }

        return dataValid;
    }

    // ===== 僵尸连接清理方法 =====
    /**
     * 清理僵尸连接（长时间未活跃的连接）
     */
    public final void cleanupZombieConnections() {
        // Works in two passes, collecting ids first and then removing them, so the map is not
        // changed while it is being iterated. An entry counts as a zombie once it is older than 30
        // s and not already disconnecting; an entry 31 s old is removed, and one 29 s old stays.
        long currentTime = System.currentTimeMillis();
        final long ZOMBIE_TIMEOUT = 30000; // 30秒超时

        List<String> zombieIds = new ArrayList<>();

        // 找出僵尸连接
        for (ConnectionInfo conn : connections.values()) {
            // 如果连接创建超过30秒且未处于断开状态，视为僵尸连接
            if (currentTime - conn.createdAt > ZOMBIE_TIMEOUT &&
                    !conn.disconnecting.get()) {
                Log.w(TAG, "=== 发现僵尸连接: " + conn + " ===");
                zombieIds.add(conn.id);
            }
        }

        // 清理僵尸连接
        for (String id : zombieIds) {
            // Looked up again because another thread may have removed the entry between the two
            // passes.
            ConnectionInfo conn = connections.get(id);
            if (conn != null) {
                Log.d(TAG, "=== 清理连接: " + conn + " ===");
                conn.disconnecting.set(true);
                conn.active.set(false);

                // 如果是当前连接，需要清理状态
                if (id.startsWith("conn_" + currentConnectionId.get() + "_")) {
                    try {
                        if (weightManager != null) {
                            weightManager.disconnectService();
                        }
                        BleManager.close();
                    } catch (Exception e) {
                        ErrorLogger.log(e, new StringBuilder("清理连接时断开失败: "), TAG);
                    }

                    // Only a zombie that is the current connection resets the current id and
                    // address; other zombies are just dropped from the pool.
                    currentConnectionId.set(0);
                    currentAddress = null;
                }

                connections.remove(id);
                Log.d(TAG, "=== 连接已清理，剩余活跃连接数: " + connections.size() + " ===");
            }
        }

        if (!zombieIds.isEmpty()) {
            Log.w(TAG, "=== 清理了 " + zombieIds.size() + " 个僵尸连接 ===");
        }
    }

    // 在应用退出时强制断开所有连接
    public final void forceDisconnectOnExit(Result result) {
        // Sets the stop and user-disconnect flags, calls only forceDisconnect on the controller,
        // waits 500 ms, pushes a code 0 status and answers. Unlike notifyAndroidDisconnect, it
        // does not close BLE or reset the flags afterwards, and unlike forceCleanupAll, it leaves
        // the pool as it is.
        try {
            Log.d(TAG, "=== 应用退出，强制断开所有连接 ===");

            // 设置状态标志，防止新的连接操作
            isConnecting.set(false);
            isStopRequested.set(true);
            isAutoReconnecting.set(false);
            isUserDisconnecting.set(true);

            // 强制断开当前连接
            try {
                if (weightManager != null) {
                    weightManager.forceDisconnect();
                    Log.d(TAG, "=== 已强制断开当前连接 ===");
                }
            } catch (Exception e) {
                Log.w(TAG, "强制断开连接时异常: " + e.getMessage());
            }

            try {
                Thread.sleep(500); // 等待500ms让连接完全断开
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            // 推送断开状态
            pushConnectionStatus("应用退出，强制断开连接", false);

            Log.d(TAG, "=== 应用退出断开完成 ===");
            result.success(null);

        } catch (Exception e) {
            Log.e(TAG, "应用退出断开异常: " + e.getMessage());
            result.error("EXIT_DISCONNECT_ERROR", e.getMessage(), null);
        }
    }
}
