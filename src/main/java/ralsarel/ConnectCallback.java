/*
 * Handles the result of one scale connection attempt as an RxJava consumer, in a status mode or an
 * error mode chosen by the constructor used. On a status, it asks the plugin's weight manager
 * whether the link is live. If it is, it caches the address, starts a weight stream polled every
 * 300 ms whose items and errors go to WeightDataListener, clears the plugin's connect flags,
 * pushes a status and answers the Flutter result with true. An unconfirmed link or an error
 * schedules a RetryTask two seconds later, or fails once retries run out. A pending stop request
 * on the plugin overrides both paths.
 */
package ralsarel;

import app.util.ErrorLogger;
import io.flutter.plugin.common.MethodChannel.Result;
import android.content.SharedPreferences;
import android.util.Log;
import app.bluetooth.weight.BlueWeightService;
import app.bluetooth.weight.WeightStreamSubscriber;
import support.StreamDisposedAction;
import io.reactivex.Observable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableSwitchMap;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 连接回调
 */
public final class ConnectCallback implements Consumer {
    /**
     * Set by the constructor alone: 0 means accept receives an Integer status, 1 means it receives
     * a Throwable.
     */
    public final int mode;
    public final RalsaRelServicePlugin plugin;
    public final String address;
    public final Result callback;
    /**
     * Number of the attempt this callback belongs to; a retry is scheduled only while it is below
     * maxRetries.
     */
    public final int retryCount;
    public final int maxRetries;

    public ConnectCallback(RalsaRelServicePlugin plugin, String address, Result callback, int retryCount, int maxRetries) {
        this.mode = 0;
        this.plugin = plugin;
        this.address = address;
        this.callback = callback;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
    }

    /**
     * Only the parameter order differs from the other constructor, and that order alone selects
     * the error mode, so swapping overloads silently changes how accept casts its value.
     */
    public ConnectCallback(RalsaRelServicePlugin plugin, int retryCount, int maxRetries, Result callback, String address) {
        this.mode = 1;
        this.plugin = plugin;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
        this.callback = callback;
        this.address = address;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                // In mode 0 the value must be an Integer, or the cast throws ClassCastException.
                Integer connectionStatus = (Integer) value;
            // A stop requested while the attempt ran wins over any result: the three flags are
            // cleared and no stream or retry is started.
            if (plugin.isStopRequested.get()) {
            Log.d("RalsaRelServicePlugin", "=== 连接过程中收到停止信号，停止后续操作 ===");
                plugin.isConnecting.set(false);
                plugin.isStopRequested.set(false);
                plugin.isAutoReconnecting.set(false);
            } else {
            Log.d("RalsaRelServicePlugin", "=== 连接成功，状态: " + connectionStatus + " ===");
                // 验证连接是否真正建立
            Log.d("RalsaRelServicePlugin", "=== 开始验证连接状态 ===");
                // The status value is only logged; success is decided by this live check.
                boolean connected = plugin.weightManager.isConnected();
            Log.d("RalsaRelServicePlugin", "=== 实际连接状态: " + connected + " ===");
                
                if (connected) {
            Log.d("RalsaRelServicePlugin", "=== 连接验证成功，开始保存设备信息 ===");
                    // 保存设备信息
                    try {
                        // A failure to cache the address is only logged, so the weight stream is
                        // still set up after it.
                        SharedPreferences.Editor editor = plugin.cachePrefs.edit();
                        editor.putString("rs_scale_last_device_address", address);
                        editor.apply();
            Log.d("RalsaRelServicePlugin", "=== 已保存设备地址到缓存 ===");
                    } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("保存设备信息失败: "), "RalsaRelServicePlugin");
                    }

                    // 开始监听称重数据流
            Log.d("RalsaRelServicePlugin", "=== 开始监听称重数据 ===");
                    BlueWeightService weightService = plugin.weightManager.service;
            Log.d("BlueWeightService", "开始获取称重数据流");
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    Scheduler scheduler = Schedulers.computation();
                    ObjectHelper.requireNonNull(unit, "unit is null");
                    ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                    // 300 毫秒间隔的数据流
                    ObservableInterval ticks = new ObservableInterval(Math.max(0L, 300L), Math.max(0L, 300L), unit, scheduler);
                    // Mapper of the switchMap below: each tick maps to a new inner stream, and the
                    // previous inner stream is dropped when the next tick arrives.
                    WeightStreamSubscriber readStep = new WeightStreamSubscriber(weightService, 1);
                    int bufferSize = Flowable.bufferSize();
                    // A non-positive Flowable.bufferSize throws IllegalArgumentException out of
                    // accept, before any flag is reset or callback is answered.
                    if (bufferSize <= 0) {
                        throw new IllegalArgumentException(ErrorLogger.formatMessage(bufferSize, "bufferSize > 0 required but it was "));
                    }
                    // With delayErrors false, an error from any inner stream ends the whole stream
                    // right away and reaches errorListener.
                    ObservableSwitchMap readings = new ObservableSwitchMap(ticks, readStep, bufferSize, false);
                    WeightStreamSubscriber nextStep = new WeightStreamSubscriber(weightService, 2);
                    // nextStep runs when the stream is subscribed; disposal does nothing at this
                    // stage.
                    ObservableDoOnLifecycle firstStage = new ObservableDoOnLifecycle(readings, nextStep, Functions.EMPTY_ACTION);
                    StreamDisposedAction lastStep = new StreamDisposedAction(8);
                    // The outer stage adds only a dispose action, lastStep.
                    Observable weightStream = new ObservableDoOnLifecycle(firstStage, Functions.emptyConsumer(), lastStep);
                    WeightDataListener dataListener = new WeightDataListener(plugin, 0);
                    WeightDataListener errorListener = new WeightDataListener(plugin, 1);
                    weightStream.subscribe(dataListener, errorListener);
            Log.d("RalsaRelServicePlugin", "=== 连接流程完成，返回成功 ===");
                    // Flags are cleared before the status push and the answer, so code that reacts
                    // to them already sees the plugin as idle.
                    plugin.isConnecting.set(false);
                    plugin.isStopRequested.set(false);
                    plugin.isAutoReconnecting.set(false);
                    plugin.pushConnectionStatus("连接成功", true);
                    callback.success(true);
                } else {
            Log.e("RalsaRelServicePlugin", "连接失败：状态不一致");
            Log.e("RalsaRelServicePlugin", "=== 连接状态验证失败，实际状态: " + connected + " ===");
                    // With maxRetries 3, a callback holding retryCount 2 schedules a retry (2 < 3)
                    // that passes 3 to connectAttempt; a callback holding 3 gives up here.
                    if (retryCount < maxRetries) {
            Log.d("RalsaRelServicePlugin", "=== 等待2秒后重试 ===");
                        // RetryTask mode 1 is used for a link that could not be confirmed; its
                        // only difference from mode 0 is that it pushes no status if eventSink is
                        // gone.
                        plugin.mainHandler.postDelayed(new RetryTask(plugin, callback, address, retryCount, maxRetries, 1), 2000);
                    } else {
            Log.e("RalsaRelServicePlugin", "=== 达到最大重试次数，连接失败 ===");
                        plugin.pushConnectionStatus("连接失败，达到最大重试次数", false);
                        plugin.isConnecting.set(false);
                        plugin.isStopRequested.set(false);
                        plugin.isAutoReconnecting.set(false);
                        callback.success(false);
                    }
                }
                }
                break;
            }
            default: {
                // In mode 1 the value must be a Throwable.
                Throwable error = (Throwable) value;
            // Checked first so that an error arriving after a stop request neither retries nor
            // answers the result.
            if (plugin.isStopRequested.get()) {
            Log.d("RalsaRelServicePlugin", "=== 连接异常时收到停止信号，停止重试 ===");
                plugin.isConnecting.set(false);
                plugin.isStopRequested.set(false);
                plugin.isAutoReconnecting.set(false);
                break;
            }
            Log.e("RalsaRelServicePlugin", "连接失败: " + error.getMessage());
            Log.e("RalsaRelServicePlugin", "=== 连接异常详情: " + error.toString() + " ===");
                // Same limit as the status path: retry while retryCount < maxRetries, otherwise
                // fail.
                if (retryCount < maxRetries) {
                    Log.d("RalsaRelServicePlugin", "=== 等待2秒后重试 ===");
                    // RetryTask mode 0, used after a connection error, also pushes a failure
                    // status if eventSink is null when it runs.
                    plugin.mainHandler.postDelayed(new RetryTask(plugin, callback, address, retryCount, maxRetries, 0), 2000);
                } else {
                    Log.e("RalsaRelServicePlugin", "=== 达到最大重试次数，连接失败 ===");
                    plugin.pushConnectionStatus("连接失败，达到最大重试次数", false);
                    plugin.isConnecting.set(false);
                    plugin.isStopRequested.set(false);
                    plugin.isAutoReconnecting.set(false);
                    callback.success(false);
                }
                break;
            }
        }
    }
}
