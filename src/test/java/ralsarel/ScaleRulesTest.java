package ralsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;

public class ScaleRulesTest extends ScaleTestBase {

    @Test
    public void wrongAddressFailsRetriesThenAnswersFalse() {
        ScaleStandIn silent = new ScaleStandIn(application, "C4:7F:0E:99:99:99", "Other");
        shadowOf(silent.device).setGattConnectionInterceptor(g -> { });
        listen("rs_scale_service_data");
        Inbox status = listen("rs_scale_service_connection_status");
        Inbox reply = call("connectWithRetry", "address", silent.address);
        idleFor(3);
        assertTrue(reply.items.isEmpty());
        idleFor(2);
        idleFor(3);
        assertEquals(false, reply.last());
        assertEquals(2, shadowOf(silent.device).getBluetoothGatts().size());
        assertTrue(hasEvent(status, "statusCode", -1));
    }

    @Test
    public void connectWithoutDataListenerAnswersFalse() {
        assertEquals(false, call("connectWithRetry", "address", MAC).last());
    }

    @Test
    public void emptyAddressesAreRefused() {
        assertEquals("error:CONNECT_ERROR", call("connectWithRetry", "address", "").last());
        assertEquals("error:SAVE_DEVICE_ERROR", call("saveLastConnectedDevice", "name", "x").last());
        assertEquals("error:AUTO_RECONNECT_ERROR", call("startAutoReconnect").last());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        assertEquals("notImplemented", call("calibrate").last());
    }

    @Test
    public void scanWithAdapterOffIsReportedOnScanChannel() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Inbox found = listen("rs_scale_service_bluetooth_scan");
        call("scanBluetoothDevices");
        assertEquals("error:SCAN_ERROR", found.last());
    }

    @Test
    public void voltageHistoryWrapsOverAllTenSlots() {
        device.weight.VoltageDataHandler handler = new device.weight.VoltageDataHandler();
        app.data.DataWatchUtils.pellIndex = -1;
        for (String v : new String[] {"B0063", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024"}) {
            handler.onData(v.getBytes());
        }
        assertEquals("100", app.bridge.WeightDisplay.value);
    }
}
