/*
 * Carries one Bluetooth scan result to be run later, in one of two forms fixed by the constructor:
 * a device with its scan record, or a name and address pair. For the device form, run() passes the
 * device and signal strength to the owner's onDeviceFound. For the string form, run() builds a map
 * of display name, address, signal strength and raw name and sends it through the plugin's
 * scanSink, but only when that sink is set. Any exception while building or sending the map is
 * logged and not rethrown.
 */
package app.bluetooth;

import app.util.ErrorLogger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.util.Log;

import java.util.HashMap;

import app.bluetooth.weight.BleScanCallback;

import ralsarel.RalsaRelServicePlugin;

public final class ScanResultTask implements Runnable {
    /**
     * The mode sets the types of value and payload, and run() casts by it: 0 means BluetoothDevice
     * and ScanRecord, 1 means name and address Strings.
     */
    public final int mode;
    public final BleScanCallback owner;
    public final Object value;
    public final int rssi;
    public final Object payload;

    public ScanResultTask(BleScanCallback owner, BluetoothDevice device, int rssi, ScanRecord record) {
        this.mode = 0;
        this.owner = owner;
        this.value = device;
        this.rssi = rssi;
        this.payload = record;
    }

    public ScanResultTask(BleScanCallback owner, String name, String address, int rssi) {
        this.mode = 1;
        this.owner = owner;
        this.value = name;
        this.payload = address;
        this.rssi = rssi;
    }

    @Override 
    public final void run() {
        switch (mode) {
            case 0:
                BluetoothDevice bluetoothDevice = (BluetoothDevice) value;
                ScanRecord scanRecord = (ScanRecord) payload;
                if (scanRecord != null) {
                    owner.getClass();
                    scanRecord.getBytes();
                }
                owner.onDeviceFound(bluetoothDevice, rssi);
                return;
            default:
                // This cast is outside the try block, so a ClassCastException from it is not
                // caught here.
                RalsaRelServicePlugin plugin = (RalsaRelServicePlugin) owner.owner;
                if (plugin.scanSink != null) {
                    try {
                        HashMap hashMap = new HashMap<>();
                        String name = (String) value;
                        String address = (String) payload;
                        String displayName = name;
                        // The literal text "null" also counts as no name. For address
                        // "AA:BB:CC:DD:EE:FF", the fallback is the prefix plus "AA:BB:CC". An
                        // address shorter than 8 characters is kept whole. A null address throws
                        // here, and the catch block logs it.
                        if (name == null || name.isEmpty() || name.equals("null")) {
                            displayName = "BLE\u8bbe\u5907-" + address.substring(0, Math.min(8, address.length()));
                        }
                        hashMap.put("name", displayName);
                        hashMap.put("address", address);
                        hashMap.put("rssi", rssi);
                        // The raw name is sent alongside the display name, with null turned into
                        // an empty string, so the receiver can tell a real name from the fallback.
                        hashMap.put("originalName", name == null ? "" : name);
                        Log.d("RalsaRelServicePlugin", "=== \u53d1\u9001\u8bbe\u5907\u4fe1\u606f: " + hashMap.toString() + " ===");
                        plugin.scanSink.success(hashMap);
                        return;
                    } catch (Exception e) {
                        ErrorLogger.log(e, new StringBuilder("\u53d1\u9001\u8bbe\u5907\u4fe1\u606f\u65f6\u5f02\u5e38: "), "RalsaRelServicePlugin");
                        return;
                    }
                }
                Log.d("RalsaRelServicePlugin", "bluetoothScanSink\u5df2\u4e3anull\uff0c\u8df3\u8fc7\u53d1\u9001\u8bbe\u5907\u4fe1\u606f");
                return;
        }
    }
}
