package handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import ble.ConnectTimeoutError;
import core.ConnectState;

/** Main-thread handler of a BLE manager; kind 1 (app.ble.BleManager) ends a connect that took too long. */
public final class UiHandler extends Handler {
    private static final String TAG = "UiHandler";
    public final Object owner;
    public final int kind;

    public UiHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 1 && msg.what == 1) {
            app.ble.BleManager manager = (app.ble.BleManager) owner;
            Log.d(TAG, "连接超时");
            manager.disconnect();
            manager.connectState = ConnectState.CONNECT_FAILURE;
            manager.connectListener.onConnectionError(new ConnectTimeoutError());
        }
    }
}
