/*
 * Runs one delayed reconnect, posted two seconds after a failed attempt by ConnectCallback on the
 * plugin's main handler. On run it gives up if a stop was requested during the wait or if
 * eventSink is null. Either way it clears the plugin's connect flags and answers the Flutter
 * result with false. Otherwise it calls connectAttempt with the retry count raised by one, passing
 * the same result on to the next attempt. Mode 0, used after connection errors, also pushes a
 * failure status when eventSink is missing. Mode 1, used after a failed live check, does not.
 */
package ralsarel;

import io.flutter.plugin.common.MethodChannel.Result;

import android.util.Log;

public final class RetryTask implements Runnable {
    public final int mode;
    public final RalsaRelServicePlugin plugin;
    public final Result callback;
    public final String address;
    public final int retryCount;
    public final int maxRetries;

    public RetryTask(RalsaRelServicePlugin plugin, Result callback, String address, int retryCount, int maxRetries, int mode) {
        this.mode = mode;
        this.plugin = plugin;
        this.callback = callback;
        this.address = address;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
        // Checked at run time because a stop can arrive during the two-second delay after the
        // retry was scheduled.
        if (plugin.isStopRequested.get()) {
            Log.d("RalsaRelServicePlugin", "=== 延迟重试前收到停止信号，停止重试 ===");
                    plugin.isConnecting.set(false);
                    plugin.isStopRequested.set(false);
                    plugin.isAutoReconnecting.set(false);
                    callback.success(false);
                } else {
                    if (plugin.eventSink != null) {
                        // The same Flutter result is passed on, so it is answered once by
                        // whichever attempt ends the chain.
                        plugin.connectAttempt(address, callback, retryCount + 1, maxRetries);
                    } else {
            Log.w("RalsaRelServicePlugin", "=== 延迟重试时eventSink已为null，停止重试 ===");
                        // Only this mode reports the missing sink through pushConnectionStatus
                        // before failing.
                        plugin.pushConnectionStatus("连接重试时eventSink为null", false);
                        plugin.isConnecting.set(false);
                        plugin.isStopRequested.set(false);
                        plugin.isAutoReconnecting.set(false);
                        callback.success(false);
                    }
                }
                break;
            }
            default: {
        // Same as mode 0, except that a missing eventSink fails without a status push.
        if (plugin.isStopRequested.get()) {
            Log.d("RalsaRelServicePlugin", "=== 延迟重试前收到停止信号，停止重试 ===");
                    plugin.isConnecting.set(false);
                    plugin.isStopRequested.set(false);
                    plugin.isAutoReconnecting.set(false);
                    callback.success(false);
                } else {
                    if (plugin.eventSink != null) {
                        plugin.connectAttempt(address, callback, retryCount + 1, maxRetries);
                    } else {
            Log.w("RalsaRelServicePlugin", "=== 延迟重试时eventSink已为null，停止重试 ===");
                        plugin.isConnecting.set(false);
                        plugin.isStopRequested.set(false);
                        plugin.isAutoReconnecting.set(false);
                        callback.success(false);
                    }
                }
                break;
            }
        }
    }
}
