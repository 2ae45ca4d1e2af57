/*
 * Drives each method on the "rs_scale_service" channel and the three event channels from start to
 * finish. ScaleTestBase launches the app and plays Dart, and a ScaleStandIn plays the scale. Each
 * test sends calls, then checks the replies, the events, the plugin's fields and the shadow GATT
 * objects. Tests that need a live link begin with connected(), which listens on the data channel
 * and waits for the first weight. Every test gets its own launch from the @Before method, so no
 * test relies on state left by another.
 */
package ralsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class ScaleJobsTest extends ScaleTestBase {

    @Test
    public void j01_attachOpensChannelsAndBle() {
        // These are the four channel names the plugin registers with the engine on attach; j17
        // checks that the method channel and the data channel are gone again after detach.
        for (String name : new String[] {"rs_scale_service", "rs_scale_service_data", "rs_scale_service_bluetooth_scan", "rs_scale_service_connection_status"}) {
            assertTrue(name, dart.handlers.containsKey(name));
        }
        // The ble.BleManager singleton holds an app.ble.BleManager client. Its flags and its
        // non-null GATT callback show that attach already prepared BLE before any method call.
        app.ble.BleManager visBle = ble.BleManager.getInstance().bleClient;
        assertTrue(visBle.available && visBle.permitted && visBle.gattCallback != null);
        assertTrue(visBle.adapter.isEnabled());
    }

    @Test
    public void j02_listenSetsSinksAndStatusSnapshot() {
        // No idle() runs between listen and the read, so the snapshot with connected false must be
        // sent synchronously when the status channel is listened to.
        Inbox status = listen("rs_scale_service_connection_status");
        assertEquals(false, ((Map<?, ?>) status.last()).get("connected"));
        listen("rs_scale_service_data");
        assertTrue(plugin.eventSink != null);
        // Cancelling the data channel sets eventSink back to null, so later weight events have no
        // sink; ScaleRulesTest relies on this when an error is posted just before a cancel.
        dart.cancel("rs_scale_service_data", null);
        assertNull(plugin.eventSink);
    }

    @Test
    public void j03_initializeAndMonitorsAnswerNull() {
        for (String m : new String[] {"initialize", "getConnectionStatusStream", "startConnectionMonitor"}) {
            Inbox reply = call(m);
            // last() also gives null for an empty inbox, so the size check is what proves that
            // exactly one success(null) reply came back rather than none.
            assertEquals(1, reply.items.size());
            assertNull(reply.last());
        }
    }

    @Test
    public void j04_setConfigThenGetConfig() {
        // baudRate goes in as an Integer, and the equals at the getConfig check needs the same
        // boxed type back. A Long or a String 9600 would not match.
        call("setConfig", "port", "ble", "baudRate", 9600, "address", MAC);
        Map<?, ?> config = (Map<?, ?>) call("getConfig").last();
        assertEquals("ble", config.get("port"));
        assertEquals(9600, config.get("baudRate"));
        assertEquals(MAC, config.get("address"));
    }

    @Test
    public void j05_scanReportsNamedScalesWithClampedRssi() {
        // The unnamed device exists before the scan starts, so discovery can see it alongside the
        // named scale.
        ScaleStandIn unnamed = new ScaleStandIn(application, "C4:7F:0E:00:00:01", null);
        Inbox found = listen("rs_scale_service_bluetooth_scan");
        // The call replies once, right away; the devices it finds arrive later as events on the
        // scan channel.
        assertEquals(1, call("scanBluetoothDevices").items.size());
        // The named scale is heard at -120 and the unnamed one at -50. Every event checked below
        // is the named scale with rssi -100, so the unnamed device is never reported and -120 is
        // raised to -100.
        scale.announce(-120);
        unnamed.announce(-50);
        idle();
        assertFalse(found.items.isEmpty());
        for (Object o : found.items) {
            Map<?, ?> d = (Map<?, ?>) o;
            assertEquals(MAC, d.get("address"));
            assertEquals("RS-Scale", d.get("name"));
            assertEquals(-100, d.get("rssi"));
        }
        // After idle() discovery is still running; only advancing the fake clock by 10 s ends it,
        // so the scan stops on a delayed main-looper task inside that span.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        idleFor(10);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void j05_scanAlsoHearsBleAdvertisements() {
        Inbox found = listen("rs_scale_service_bluetooth_scan");
        call("scanBluetoothDevices");
        // A BLE advertisement at -70 is reported unchanged, because -70 is already above the -100
        // floor seen in the first scan test.
        scale.advertise(-70);
        idle();
        assertEquals(-70, ((Map<?, ?>) found.last()).get("rssi"));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void j06_stopScanEndsDiscoveryAndDropsSink() {
        listen("rs_scale_service_bluetooth_scan");
        call("scanBluetoothDevices");
        Inbox reply = call("stopScan");
        assertNull(reply.last());
        // stopScan both ends discovery and drops the scan sink, so late results after the stop
        // have nowhere to go.
        assertNull(plugin.scanSink);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());
    }

    @Test
    public void j07_connectWithRetryStreamsWeight() throws InterruptedException {
        Inbox status = listen("rs_scale_service_connection_status");
        Inbox data = connected();
        // The status channel was listened to before connected(), so this inbox also holds the
        // statusCode 1 event sent during the connect.
        assertTrue(hasEvent(status, "statusCode", 1));
        Map<?, ?> sample = (Map<?, ?>) data.last();
        // These values come from the "Wa43210" frame sent in connected(). The steady and connected
        // flags arrive as Integer 1, not as Boolean.
        assertEquals(1, sample.get("steady"));
        assertEquals(1, sample.get("connected"));
        assertTrue(sample.containsKey("value"));
    }

    @Test
    public void j08_framesBecomeWeightSteadyAndSign() throws InterruptedException {
        Inbox data = connected();
        // The tests pair these frames with these results: "Wn05700" gives weight 7.5 with steady
        // 0, and "Wa-43210" gives -12.34. await() is needed because weights come on a stream
        // driven by real time, not the fake clock.
        scale.send("Wn05700");
        await(() -> hasEvent(data, "weight", 7.5f));
        assertEquals(0, ((Map<?, ?>) data.last()).get("steady"));
        scale.send("Wa-43210");
        await(() -> hasEvent(data, "weight", -12.34f));
    }

    @Test
    @Config(qualifiers = "de")
    public void j08_commaLocaleKeepsWeightAndPell() throws InterruptedException {
        // This test runs under a German locale. The "P43210" frame must still set pellValue to
        // 12.34, and numberBuffer must keep "005.00" with a dot after "Wa00500".
        Inbox data = connected();
        scale.send("P43210");
        scale.send("Wa00500");
        await(() -> hasEvent(data, "weight", 5.0f));
        assertEquals(12.34f, app.data.DataWatchUtils.pellValue, 0f);
        assertEquals("005.00", app.data.DataWatchUtils.numberBuffer.toString());
    }

    @Test
    public void j09_setZeroWritesZAndZeroesWeight() throws InterruptedException {
        Inbox data = connected();
        // The inbox is cleared so that a 0.0 weight can only come from events after setZero, not
        // from earlier samples.
        data.items.clear();
        assertNull(call("setZero").last());
        // setZero replies null at once, and it writes the command "Z" ended by CR LF to the
        // scale's characteristic.
        assertEquals("Z\r\n", scale.written());
        await(() -> hasEvent(data, "weight", 0.0f));
    }

    @Test
    public void j10_disconnectClosesLink() throws InterruptedException {
        connected();
        // The status channel is listened to only after connecting, so the statusCode 1 from the
        // connect is not in this inbox.
        Inbox status = listen("rs_scale_service_connection_status");
        assertNull(call("disconnect").last());
        assertTrue(shadowOf(scale.gatt).isClosed());
        assertTrue(plugin.connections.isEmpty());
        // A user disconnect is reported as statusCode -2. It also empties the connections map and
        // closes the GATT.
        assertTrue(hasEvent(status, "statusCode", -2));
    }

    @Test
    public void j11_isConnectedAndStatusMap() throws InterruptedException {
        // Before any connect the reply is a Boolean false; after connected() the same call gives
        // true.
        assertEquals(false, call("isConnected").last());
        connected();
        assertEquals(true, call("isConnected").last());
        Map<?, ?> s = (Map<?, ?>) call("getConnectionStatus").last();
        assertEquals(true, s.get("isConnected"));
        assertEquals(MAC, s.get("deviceAddress"));
    }

    @Test
    public void j12_lastConnectedDeviceCache() {
        call("saveLastConnectedDevice", "name", "RS-Scale", "address", MAC, "rssi", -60);
        Map<?, ?> d = (Map<?, ?>) call("getLastConnectedDevice").last();
        assertEquals(MAC, d.get("address"));
        assertEquals(-60, d.get("rssi"));
        // originalName was not passed when saving, yet it comes back as an empty string rather
        // than being absent.
        assertEquals("", d.get("originalName"));
        call("clearLastConnectedDevice");
        Inbox after = call("getLastConnectedDevice");
        // After clearing, the call still answers exactly once, with null.
        assertEquals(1, after.items.size());
        assertNull(after.last());
    }

    @Test
    public void j13_startAutoReconnectPushesMinus5() {
        Inbox status = listen("rs_scale_service_connection_status");
        assertNull(call("startAutoReconnect", "address", MAC).last());
        // startAutoReconnect answers null at once and pushes statusCode -5 on the status channel.
        assertTrue(hasEvent(status, "statusCode", -5));
        assertTrue(plugin.isAutoReconnecting.get());
    }

    @Test
    public void j14_connectionPoolStatusAndCleanup() throws InterruptedException {
        connected();
        Map<?, ?> pool = (Map<?, ?>) call("getConnectionPoolStatus").last();
        assertEquals(1, pool.get("totalConnections"));
        assertEquals(MAC, pool.get("currentDeviceAddress"));
        // A fresh connection survives zombie cleanup. ScaleRulesTest shows the same connection is
        // dropped once it is more than 30 s old.
        call("cleanupZombieConnections");
        assertEquals(1, plugin.connections.size());
        // Force cleanup answers null, leaves totalConnections at 0 and closes the scale's GATT.
        assertNull(call("forceCleanupAllConnections").last());
        assertEquals(0, ((Map<?, ?>) call("getConnectionPoolStatus").last()).get("totalConnections"));
        assertTrue(shadowOf(scale.gatt).isClosed());
    }

    @Test
    public void j15_forceDisconnectOnExitAndNotify() throws InterruptedException {
        connected();
        assertNull(call("forceDisconnectOnExit").last());
        assertTrue(shadowOf(scale.gatt).isClosed());
        // forceDisconnectOnExit closes the GATT and clears weightManager.service;
        // notifyAndroidDisconnect then leaves isUserDisconnecting false.
        assertNull(plugin.weightManager.service);
        assertNull(call("notifyAndroidDisconnect").last());
        assertFalse(plugin.isUserDisconnecting.get());
    }

    @Test
    public void j16_scaleDropsLinkServiceReconnects() throws InterruptedException {
        Inbox data = connected();
        Inbox status = listen("rs_scale_service_connection_status");
        // When the scale drops the link, statusCode -3 follows and discovery restarts. Announcing
        // the scale again and idling lets the service reconnect on its own.
        scale.drop();
        await(() -> hasEvent(status, "statusCode", -3));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        scale.announce(-60);
        idle();
        // The data inbox from before the drop is reused, so the 5.0 weight proves the same data
        // sink survives the reconnect.
        data.items.clear();
        scale.send("Wa00500");
        await(() -> hasEvent(data, "weight", 5.0f));
    }

    @Test
    public void j17_detachCleansUpAndUnregisters() throws InterruptedException {
        connected();
        // Destroying the activity detaches the plugin. The closeApp guard then sees no engine and
        // skips a second destroy.
        launch.pause().stop().destroy();
        assertTrue(shadowOf(scale.gatt).isClosed());
        assertFalse(dart.handlers.containsKey("rs_scale_service"));
        assertFalse(dart.handlers.containsKey("rs_scale_service_data"));
        assertNull(plugin.currentAddress);
    }
}
