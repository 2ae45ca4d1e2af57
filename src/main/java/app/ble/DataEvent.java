/*
 * Runnable that, when run, passes its byte array unchanged to the listener's onData; kind is
 * stored, but run never reads it.
 */
package app.ble;

import ble.ReceiveCallback;

/** Hands one notified frame to one registered listener. */
public final class DataEvent implements Runnable {
    public final ReceiveCallback listener;
    public final byte[] data;
    public final int kind;

    public DataEvent(ReceiveCallback listener, byte[] data, int kind) {
        this.listener = listener;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        listener.onData(data);
    }
}
