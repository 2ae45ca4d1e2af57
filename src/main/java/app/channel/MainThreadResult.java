/*
 * Every answer is posted to a main-looper Handler rather than forwarded directly, so the delegate
 * always runs later, even when the caller is already on the main thread. success goes through
 * DispatchRunnable with kind 4, and the other two post lambdas.
 */
package app.channel;

import android.os.Handler;
import android.os.Looper;

import app.media.DispatchRunnable;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers the wrapped method result on the main thread, from any thread.
 */
public final class MainThreadResult implements MethodChannel.Result {
    public final MethodChannel.Result delegate;
    /**
     * Built at construction, bound to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadResult(MethodChannel.Result delegate) {
        this.delegate = delegate;
    }

    @Override
    public void success(Object result) {
        mainHandler.post(new DispatchRunnable(this, result, 4));
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        mainHandler.post(() -> delegate.error(errorCode, errorMessage, errorDetails));
    }

    @Override
    public void notImplemented() {
        mainHandler.post(delegate::notImplemented);
    }
}
