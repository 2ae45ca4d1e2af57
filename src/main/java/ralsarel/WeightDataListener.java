/*
 * Receives items from the weight stream built in ConnectCallback. Mode 0 takes each WeightSample
 * and mode 1 takes the stream's terminal error. Both are posted to the plugin's main handler, the
 * error only while eventSink is non-null.
 */
package ralsarel;

import app.bluetooth.weight.WeightSample;
import app.media.DispatchRunnable;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * 称重数据监听器
 */
public final class WeightDataListener implements Consumer {
    public final int mode;
    public final RalsaRelServicePlugin plugin;

    public WeightDataListener(RalsaRelServicePlugin plugin, int mode) {
        this.mode = mode;
        this.plugin = plugin;
    }

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                WeightSample weightData = (WeightSample) value;
                // Posting moves delivery from the computation thread that emits the sample onto
                // the handler's thread.
                plugin.mainHandler.post(new DispatchRunnable(plugin, weightData,16));
        }
        break;
            default: {
                Throwable error = (Throwable) value;
        // The error is logged even when no eventSink is attached.
        Log.e("RalsaRelServicePlugin", "数据监听错误: " + error.getMessage());
                if (plugin.eventSink != null) {
                    plugin.mainHandler.post(new DispatchRunnable(plugin, error,17));
                }
            }
        }
    }
}
