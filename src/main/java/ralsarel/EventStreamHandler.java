/*
 * Connects one of the plugin's three Flutter event sinks to an event channel, picked by mode: 0 is
 * eventSink, 1 is scanSink, any other value is statusSink. onListen stores the sink and onCancel
 * sets the same field to null. The other classes here check that null: RetryTask and
 * WeightDataListener test eventSink before going on. For the status sink, onListen also pushes one
 * snapshot of the connection state right away.
 */
package ralsarel;

import io.flutter.plugin.common.EventChannel.EventSink;
import io.flutter.plugin.common.EventChannel.StreamHandler;

import android.util.Log;

import app.bluetooth.weight.WeightServiceController;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件流处理器
 */
public final class EventStreamHandler implements StreamHandler {
    /**
     * 0 and 1 pick the event and scan sinks; every other value falls through to the status sink.
     */
    public final int mode;
    public final RalsaRelServicePlugin plugin;

    public EventStreamHandler(RalsaRelServicePlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    /*
     * 保存对应的 EventSink 供数据推送
     */
    @Override
    public final void onListen(Object arguments, EventSink events) {
        switch (mode) {
        case 0: {
            Log.d("RalsaRelServicePlugin", "=== EventChannel onListen 被调用，设置 eventSink ===");
            // RetryTask only retries while this field is non-null, so a listener must be attached
            // for retries to continue.
            plugin.eventSink = events;
            break;
        }
        case 1: {
            plugin.scanSink = events;
            break;
        }
        default: {
                plugin.statusSink = events;
            // 立即推送一次当前连接状态
                try {
                    Object statusLock = plugin.statusLock;
                    // The snapshot is built and sent under statusLock, so its flags are read
                    // together with other code that holds the same lock.
                    synchronized (statusLock) {
                    WeightServiceController weightManager = plugin.weightManager;
                    // A null weight manager counts as not connected rather than throwing.
                    boolean connected = weightManager != null && weightManager.isConnected();
                    Map<String, Object> statusMap = new HashMap<>();
                        statusMap.put("connected", connected);
                        statusMap.put("isConnecting", plugin.isConnecting.get());
                        statusMap.put("isUserDisconnecting", plugin.isUserDisconnecting.get());
                        statusMap.put("isAutoReconnecting", plugin.isAutoReconnecting.get());
                        plugin.statusSink.success(statusMap);
                    }
                } catch (Exception e) {
                    Log.w("RalsaRelServicePlugin", "连接状态首次推送失败: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        switch (mode) {
        case 0: {
            Log.d("RalsaRelServicePlugin", "=== EventChannel onCancel 被调用，清除 eventSink ===");
            plugin.eventSink = null;
            break;
        }
        case 1: {
            plugin.scanSink = null;
            break;
        }
        default: {
                // Clearing the field makes later pushes through the plugin see no status listener.
                plugin.statusSink = null;
            }
        }
    }
}
