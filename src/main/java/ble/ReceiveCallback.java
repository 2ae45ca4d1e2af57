package ble;

/** Receives what the scale sends: notified bytes and the signal strength. */
public interface ReceiveCallback {
    void onData(byte[] data);

    void onSignalStrength(int rssi);
}
