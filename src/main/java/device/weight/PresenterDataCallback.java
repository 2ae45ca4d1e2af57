/*
 * Receives BLE packets and signal readings and routes them by kind. With kind 0 it only logs a
 * check when the presenter has a service attached, and any other value drives the weighing path.
 * On that path each packet is turned into a string by DataWatchUtils.reverseString. The string is
 * scanned for marker substrings that update the static stable, zeroLamp and keepPell flags. When a
 * service is attached, the string is also parsed into a weight that goes to the SwitchCallback
 * together with the stable flag. The flags are shared static state, so a packet without a marker
 * keeps the value an earlier packet set.
 */
package device.weight;

import android.util.Log;

import app.data.DataWatchUtils;

import app.device.DeviceState;
import ble.ReceiveCallback;

import presenter.Presenter;

import callback.SwitchCallback;

import timer.TimerPresenter;

import app.util.ErrorLogger;

public final class PresenterDataCallback implements ReceiveCallback {
    /**
     * Zero takes the short branch in both callbacks; any other value takes the weighing branch.
     */
    public final int kind;
    /**
     * Cast to Presenter everywhere it is read, so it must be one.
     */
    public final Object target;

    public PresenterDataCallback(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    private void handleSignal(final int n) {
    }

    @Override
    public final void onData(final byte[] data) {
        switch (kind) {
            default: {
                Log.d("SwitchPresenter", "收到BLE数据: " + DataWatchUtils.reverseString(data));
                final Presenter presenter = (Presenter) target;
                // getClass() has no effect here except throwing NullPointerException when target
                // is null, before any flag changes.
                presenter.getClass();
                final String reverseString = DataWatchUtils.reverseString(data);
                // Status flags are switched on by one marker and off by another.
                if (reverseString.contains("a")) {
                    DataWatchUtils.stable = true;
                } else if (reverseString.contains("n")) {
                    DataWatchUtils.stable = false;
                }
                final boolean stable = DataWatchUtils.stable;
                // Markers are case-sensitive substrings checked in order, so a packet containing
                // both "ZB" and "zB" sets zeroLamp to true.
                if (reverseString.contains("ZB")) {
                    DataWatchUtils.zeroLamp = true;
                } else if (reverseString.contains("zB")) {
                    DataWatchUtils.zeroLamp = false;
                }
                final boolean zeroLamp = DataWatchUtils.zeroLamp;
                if (reverseString.contains("TB")) {
                    DataWatchUtils.keepPell = true;
                } else if (reverseString.contains("tB")) {
                    DataWatchUtils.keepPell = false;
                }
                final boolean keepPell = DataWatchUtils.keepPell;
                DataWatchUtils.detectPell(reverseString);
                // Without an attached service the flags and detectPell still update, but no weight
                // is parsed or delivered.
                if (presenter.serviceRef != null) {
                    final double weight = DataWatchUtils.parseWeight(reverseString);
                    final DeviceState deviceState = DataWatchUtils.parseDeviceState(reverseString);
                    Log.d("SwitchPresenter", "解析称重数据: " + reverseString + "=====data======" + weight + " kg, 稳定: " + stable + ", 零点灯: " + zeroLamp + ", 去皮灯: " + keepPell);
                    ((SwitchCallback) presenter.serviceRef).update(weight, stable);
                    ((SwitchCallback) presenter.serviceRef).getClass();
                    Log.d("BlueWeightService", "Device status: " + deviceState);
                }
                return;
            }
            case 0: {
                final String reverseString = DataWatchUtils.reverseString(data);
                final Presenter presenter = (Presenter) target;
                // The cast throws ClassCastException unless viewRef is a TimerPresenter.
                if (presenter.serviceRef != null) {
                    ((TimerPresenter) presenter.viewRef).getClass();
                    Log.d("SenderPresenter", "检查置零结果: " + reverseString);
                }
                return;
            }
        }
    }


    @Override
    public final void onSignalStrength(final int rssi) {
        // Kind 0 ignores signal strength; other kinds log it through ErrorLogger and read the
        // presenter's service.
        switch (this.kind) {
            case 0: {
                break;
            }
            default: {
                ErrorLogger.logWithValue(rssi, "收到RSSI数据: ", "SwitchPresenter");
                final SwitchCallback deviceService = (SwitchCallback) ((Presenter) this.target).serviceRef;
                if (deviceService != null) {
                    deviceService.getClass();
                }
                break;
            }
        }
    }
}
