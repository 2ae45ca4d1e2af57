package ble;

import common.BleException;

public class ConnectTimeoutError extends BleException {
    public ConnectTimeoutError() {
        super("连接超时");
    }
}
