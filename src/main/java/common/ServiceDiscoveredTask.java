package common;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import app.device.OrientationSwitchMap;

import java.util.HashMap;

/**
 * Runnable chosen by kind: 26 sends a device orientation to Dart over the camera messenger.
 */
public final class ServiceDiscoveredTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ServiceDiscoveredTask(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26: {
                String orientation;
                switch (OrientationSwitchMap.$EnumSwitchMapping$0[((DeviceOrientation) payload).ordinal()]) {
                    case 1:
                        orientation = "portraitUp";
                        break;
                    case 2:
                        orientation = "portraitDown";
                        break;
                    case 3:
                        orientation = "landscapeLeft";
                        break;
                    case 4:
                        orientation = "landscapeRight";
                        break;
                    default:
                        throw new IllegalStateException("Unhandled orientation " + payload);
                }
                HashMap args = new HashMap();
                args.put("orientation", orientation);
                ((EventChannel) target).channel.invokeMethod("orientation_changed", args);
                return;
            }
            case 29: {
                // The scale's services are ready: target is the BleGattCallback, payload the gatt.
                app.ble.BleManager manager = (app.ble.BleManager) ((app.ble.BleGattCallback) target).target;
                android.bluetooth.BluetoothGatt gatt = (android.bluetooth.BluetoothGatt) payload;
                manager.targetAddress = gatt.getDevice().getAddress();
                manager.connectListener.onConnected(gatt.getDevice());
                return;
            }
            default:
                return;
        }
    }
}
