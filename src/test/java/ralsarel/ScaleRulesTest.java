/*
 * Covers the edge cases of the scale plugin: failed connects and retries, a scale whose notify
 * characteristic has no descriptor, switching to a second scale, aging of zombie connections,
 * errors that arrive after a listener leaves, refusal of empty arguments, unknown methods,
 * scanning with the adapter off, and the wrap of the voltage history. Most tests go through the
 * channels set up by ScaleTestBase. Two use WeightDataListener and VoltageDataHandler directly, so
 * their posted work needs an explicit idle().
 */
package ralsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;

public class ScaleRulesTest extends ScaleTestBase {

    @Test
    public void wrongAddressFailsRetriesThenAnswersFalse() {
        ScaleStandIn silent = new ScaleStandIn(application, "C4:7F:0E:99:99:99", "Other");
        // The interceptor does nothing, so a connect attempt to this device never reports a
        // connection and every attempt times out.
        shadowOf(silent.device).setGattConnectionInterceptor(g -> { });
        listen("rs_scale_service_data");
        Inbox status = listen("rs_scale_service_connection_status");
        Inbox reply = call("connectWithRetry", "address", silent.address);
        // The call has not answered yet, but getConnectionStatus already reports isConnecting
        // true.
        assertEquals(true, ((Map<?, ?>) call("getConnectionStatus").last()).get("isConnecting"));
        // After 3 s of fake time there is still no reply. After 8 s in total the reply is false,
        // and two GATT objects exist, meaning the first attempt plus one retry before giving up;
        // statusCode -1 reports the failure.
        idleFor(3);
        assertTrue(reply.items.isEmpty());
        idleFor(2);
        idleFor(3);
        assertEquals(false, reply.last());
        assertEquals(2, shadowOf(silent.device).getBluetoothGatts().size());
        assertTrue(hasEvent(status, "statusCode", -1));
    }

    @Test
    public void scaleWithoutNotifyDescriptorStillConnects() throws InterruptedException {
        // The discovered service has a notify characteristic with no descriptor. The connection is
        // announced through a post to the main looper, so it runs only after connectGatt has
        // returned.
        shadowOf(scale.device).setGattConnectionInterceptor(g -> {
            BluetoothGattService service = new BluetoothGattService(ScaleStandIn.SERVICE, 0);
            service.addCharacteristic(new BluetoothGattCharacteristic(ScaleStandIn.NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
            shadowOf(g).addDiscoverableService(service);
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(MAC));
        });
        listen("rs_scale_service_data");
        Inbox reply = call("connectWithRetry", "address", MAC);
        await(() -> Boolean.TRUE.equals(reply.last()));
    }

    @Test
    public void connectingToSecondScaleSwitchesOver() throws InterruptedException {
        Inbox data = connected();
        // This second scale differs from MAC only in its last byte. Connecting to it must close
        // the first GATT, and its weights must reach the data inbox opened by connected().
        ScaleStandIn second = new ScaleStandIn(application, "C4:7F:0E:12:34:57", "RS-Scale");
        Inbox reply = call("connectWithRetry", "address", second.address);
        await(() -> Boolean.TRUE.equals(reply.last()));
        assertTrue(shadowOf(scale.gatt).isClosed());
        second.send("Wa00500");
        await(() -> hasEvent(data, "weight", 5.0f));
    }

    @Test
    public void zombieCleanupDropsCurrentConnectionAfter30s() throws Exception {
        connected();
        // The connection was opened 31 s ago.
        Field createdAt = ConnectionInfo.class.getDeclaredField("createdAt");
        createdAt.setAccessible(true);
        for (ConnectionInfo c : plugin.connections.values()) {
            // Moving createdAt back 31000 ms makes the connection older than 30 s. Cleanup then
            // drops even the current connection, clears currentAddress and closes its GATT.
            createdAt.setLong(c, c.createdAt - 31000);
        }
        call("cleanupZombieConnections");
        assertTrue(plugin.connections.isEmpty());
        assertNull(plugin.currentAddress);
        assertTrue(shadowOf(scale.gatt).isClosed());
    }

    @Test
    public void streamErrorIsDroppedOnceDataListenerLeaves() {
        Inbox data = listen("rs_scale_service_data");
        WeightDataListener errors = new WeightDataListener(plugin, 1);
        // The error reaches the data channel only after idle(), so delivery is posted to the main
        // looper and only the code DATA_ERROR is kept.
        errors.accept(new IllegalStateException("link lost"));
        idle();
        assertEquals("error:DATA_ERROR", data.last());
        // The second error is posted before the cancel but runs after it. It finds no sink and is
        // dropped, so the inbox stays at one entry.
        errors.accept(new IllegalStateException("link lost"));
        dart.cancel("rs_scale_service_data", null);
        idle();
        assertEquals(1, data.items.size());
    }

    @Test
    public void connectWithoutDataListenerAnswersFalse() {
        // No data listener is open here, so the connect answers false instead of trying.
        assertEquals(false, call("connectWithRetry", "address", MAC).last());
    }

    @Test
    public void emptyAddressesAreRefused() {
        // An empty address, a save without an address and an auto-reconnect without one each
        // answer with an error code rather than a success.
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
        // With the adapter off, the error arrives on the scan channel as SCAN_ERROR, not in the
        // reply to the method call.
        assertEquals("error:SCAN_ERROR", found.last());
    }

    @Test
    public void voltageHistoryWrapsOverAllTenSlots() {
        device.weight.VoltageDataHandler handler = new device.weight.VoltageDataHandler();
        // Setting historyIndex to -1 starts the history from a known position.
        app.data.DataWatchUtils.historyIndex = -1;
        // Eleven frames are fed into the ten slots the test names, so the write position wraps
        // once; after the wrap the display is expected to read "100".
        for (String v : new String[] {"B0063", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024", "B0024"}) {
            handler.onData(v.getBytes());
        }
        assertEquals("100", app.bridge.BatteryDisplay.value);
    }
}
