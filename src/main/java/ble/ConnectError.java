/*
 * BleException with one fixed message, reported for a failed connect attempt.
 */
package ble;

import common.BleException;

public class ConnectError extends BleException {
    public ConnectError() {
        super("连接失败");
    }
}
