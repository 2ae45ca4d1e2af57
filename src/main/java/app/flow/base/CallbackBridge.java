/*
 * Adapts a ConnectCallback to an RxJava ObservableEmitter. The answered flag ensures the emitter
 * gets exactly one answer: either onNext(1) followed by onComplete, or onError. After that,
 * disconnects go to the service's listener and errors are only logged. An error always clears the
 * service's connecting flag, but a disconnect clears it only when it comes first.
 */
package app.flow.base;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.bluetooth.weight.BlueWeightService;
import ble.ConnectCallback;
import common.BleException;
import io.reactivex.ObservableEmitter;

/**
 * Kind 25: turns the outcome of one connect into the connect stream's answer. The service's own
 * listener sees every outcome after the answer; before it, only the link coming up.
 */
public final class CallbackBridge implements ConnectCallback {
    public final Object service;
    public final Object emitter;
    public final int kind;
    /**
     * Passing true here would mean the emitter never gets an answer.
     */
    public boolean answered;

    public CallbackBridge(Object service, Object emitter, int kind, boolean answered) {
        this.service = service;
        this.emitter = emitter;
        this.kind = kind;
        this.answered = answered;
    }

    @Override
    public void onConnected(BluetoothDevice device) {
        BlueWeightService weightService = (BlueWeightService) service;
        // The listener hears every connect, and hears it before the stream completes.
        weightService.listener.onConnected(device);
        if (!answered) {
            answered = true;
            ObservableEmitter e = (ObservableEmitter) emitter;
            e.onNext(1);
            e.onComplete();
        }
    }

    @Override
    public void onDisconnected(boolean isExit) {
        BlueWeightService weightService = (BlueWeightService) service;
        // A disconnect before any answer fails the stream and is not passed on to the listener.
        if (!answered) {
            answered = true;
            weightService.connecting = false;
            ((ObservableEmitter) emitter).onError(new BleException("disconnected"));
        } else {
            weightService.listener.onDisconnected(isExit);
        }
    }

    @Override
    public void onConnectionError(BleException exception) {
        BlueWeightService weightService = (BlueWeightService) service;
        weightService.connecting = false;
        if (!answered) {
            answered = true;
            ((ObservableEmitter) emitter).onError(exception);
        } else {
            Log.w("BlueWeightService", "连接已应答，忽略错误: " + exception.getMessage());
        }
    }
}
