/*
 * Tests a binder connection manager, a result router and several Parcelable types under
 * Robolectric. ConnectionManager is created per test on the main looper and keeps one
 * ServiceConnectionState per ClientKey in its services map. bind attaches clients to that state.
 * Delayed work, the unbind grace period and the bind timeout, fires only when idleFor advances the
 * main looper clock. The parcel tests write an object, rewind, read it back through its CREATOR
 * and check that the read consumed exactly the written bytes.
 */
package com.example.flutter_report_project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import api.ResultReceiver;
import app.bridge.BundleUtils;
import app.bridge.DownloadRecord;
import app.bridge.GeoPoint;
import app.bridge.ParcelWriter;
import app.state.BaseSavedState;
import common.ServiceClient;
import connection.ClientKey;
import connection.ConnectionInfo;
import connection.ConnectionManager;
import connection.ResponseList;
import connection.ResultCallback;
import connection.ServiceConnectionState;
import connection.ServiceFlags;
import connection.ServiceOptions;
import connection.TokenKey;
import result.ParcelPayload;
import results.ApiResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Shared by every binding test; key.intentFor(app) builds the intent the shadow matches, and
     * key.toString() is the action marked unbindable.
     */
    private final ClientKey key = new ClientKey("com.example.svc.BIND", "com.example.svc");
    private final Conn c1 = new Conn(), c2 = new Conn();
    private Application app;
    private ConnectionManager cm;

    /**
     * Records the last names passed to each callback so tests can see which one fired.
     */
    static class Conn implements ServiceConnection {
        ComponentName connected, disconnected;

        public void onServiceConnected(ComponentName n, IBinder b) { connected = n; }

        public void onServiceDisconnected(ComponentName n) { disconnected = n; }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        cm = new ConnectionManager(app, Looper.getMainLooper());
    }

    private ServiceConnectionState state() {
        // Null when the manager holds no state for key.
        return (ServiceConnectionState) cm.services.get(key);
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void j14_bindConnectsEveryClient() {
        ComponentName cn = new ComponentName("com.example.svc", "com.example.svc.Service");
        // The shadow answers binds for this intent with cn and a fresh Binder, and Runnable::run
        // makes client callbacks run inline.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(key.intentFor(app), cn, new Binder());
        assertTrue(cm.bind(key, c1, "t", Runnable::run));
        // The second bind joins the existing state and is still connected right away.
        assertTrue(cm.bind(key, c2, "t", Runnable::run));
        assertEquals(cn, c1.connected);
        assertEquals(cn, c2.connected);
        assertEquals(1, state().state);
    }

    @Test
    public void j15_lastUnbindUnbindsAfterDelay() {
        cm.bind(key, c1, "t", Runnable::run);
        ServiceConnectionState s = state();
        cm.unbind(key, c1, "t");
        // The last unbind does not unbind at once; the state stays bound until cm.unbindDelay has
        // elapsed.
        assertTrue(s.bound);
        idleFor(cm.unbindDelay);
        assertFalse(s.bound);
        assertTrue(cm.services.isEmpty());
        // The state object itself is the ServiceConnection handed to unbindService.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(s));
    }

    @Test
    public void j16_bindTimeoutDisconnectsClients() {
        // This executor drops every task it is given; the disconnect below still arrives once
        // bindTimeout elapses.
        assertTrue(cm.bind(key, c1, "t", r -> { }));
        idleFor(cm.bindTimeout);
        // Clients are disconnected with the service package and the class name "unknown", and the
        // state moves to 2.
        assertEquals(new ComponentName("com.example.svc", "unknown"), c1.disconnected);
        assertEquals(2, state().state);
    }

    @Test
    public void j17_resultRoutesToSuccessOrFailureReceiver() {
        List<Object> got = new ArrayList<>();
        ServiceClient client = new ServiceClient() {
            public void getRemoteService(Object accessor, Set scopes) { got.add(scopes); }
        };
        client.scopes = Set.of("scope");
        // The failure listener wraps got::add, so a forwarded failure lands in got.
        client.connectionFailedListener = new ResultCallback((ResultReceiver) got::add);
        ApiResult failure = new ApiResult(8);
        // Code 0 makes the client call getRemoteService with its scopes, and code 8 goes to the
        // failure listener; with the listener cleared, code 7 adds nothing, leaving exactly
        // [scopes, failure].
        new ResultCallback(client).onResult(new ApiResult(0));
        new ResultCallback(client).onResult(failure);
        client.connectionFailedListener = null;
        new ResultCallback(client).onResult(new ApiResult(7));
        assertEquals(List.of(Set.of("scope"), failure), got);
    }

    private static <T extends Parcelable> T back(T in, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        T out = creator.createFromParcel(p);
        // A position equal to the size means the reader consumed exactly what the writer wrote.
        assertEquals(p.dataSize(), p.dataPosition());
        return out;
    }

    @Test
    public void j18_safeParcelablesRoundTrip() {
        ConnectionInfo ci = back(new ConnectionInfo(1, 2, 3, 4L, 5L, "aa:bb", null, -60, 9), ConnectionInfo.CREATOR);
        assertEquals("aa:bb", ci.address);
        assertNull(ci.name);
        // The expected sum 5 + 9 - 60 + 3 = -43 picks endTime, flags, rssi and minor out of the
        // constructor arguments 5L, 9, -60 and 3.
        assertEquals(5L + 9 - 60 + 3, ci.endTime + ci.flags + ci.rssi + ci.minor);
        // Mixed String and Integer items survive the round trip in order.
        assertEquals(List.of("a", 1), back(new ResponseList(2, new ArrayList<>(List.of("a", 1))), ResponseList.CREATOR).items);
        ServiceOptions so = back(new ServiceOptions(new ServiceFlags(1, true, false, 30, 3), true, false, new int[] { 4, 5 }, 2, null), ServiceOptions.CREATOR);
        assertTrue(so.options.secure && !so.options.trusted && so.flagOne && !so.flagTwo);
        assertEquals(30, so.options.timeout);
        assertArrayEquals(new int[] { 4, 5 }, so.ids);
        // A null int array reads back as null, not as an empty array.
        assertNull(so.extraIds);
        DownloadRecord dr = new DownloadRecord();
        dr.index = 7;
        // The same record is written twice, and its unset title reads back as null each time.
        assertEquals(7, back(dr, DownloadRecord.CREATOR).index);
        assertNull(back(dr, DownloadRecord.CREATOR).title);
        GeoPoint gp = new GeoPoint();
        gp.longitude = 13.4;
        assertEquals(13.4, back(gp, GeoPoint.CREATOR).longitude, 0);
    }

    @Test
    public void j19_emptySavedStateRoundTrips() {
        Parcel p = Parcel.obtain();
        BaseSavedState.EMPTY_STATE.writeToParcel(p, 0);
        p.setDataPosition(0);
        // Reading the empty state returns the shared EMPTY_STATE instance rather than a new
        // object.
        assertSame(BaseSavedState.EMPTY_STATE, BaseSavedState.CREATOR.createFromParcel(p));
    }

    @Test
    public void j20_typedBundleReadFiltersPayload() {
        Bundle b = new Bundle();
        b.putParcelable("r", new ParcelPayload(-1, new Intent("x")));
        b.putParcelable("o", new Bundle());
        assertTrue(BundleUtils.getParcelable("r", b) instanceof ParcelPayload);
        // A Bundle stored under a key is not a ParcelPayload and reads back as null, the same as
        // an absent key.
        assertNull(BundleUtils.getParcelable("o", b));
        assertNull(BundleUtils.getParcelable("missing", b));
    }

    @Test
    public void j21_tokenKeysEqualByTag() {
        assertEquals(new TokenKey("a"), new TokenKey("a"));
        assertEquals(new TokenKey("a").hashCode(), new TokenKey("a").hashCode());
        // A null tag equals TokenKey.EMPTY and hashes the same, so the two are interchangeable as
        // map keys.
        assertEquals(TokenKey.EMPTY, new TokenKey(null));
        assertEquals(TokenKey.EMPTY.hashCode(), new TokenKey(null).hashCode());
        assertNotEquals(TokenKey.EMPTY, new TokenKey("a"));
        assertNotEquals(new TokenKey("a"), new TokenKey("b"));
    }

    @Test
    public void rule_readerSkipsUnknownField() {
        Parcel p = Parcel.obtain();
        // Builds a header-framed parcel by hand: field 9 with a 4-byte int, then field 2 with an
        // 8-byte double; finishHeader fills in the total length from start.
        int start = ParcelWriter.beginHeader(p, 20293);
        ParcelWriter.writeHeader(p, 9, 4);
        p.writeInt(77);
        ParcelWriter.writeHeader(p, 2, 8);
        p.writeDouble(52.5);
        ParcelWriter.finishHeader(p, start);
        p.setDataPosition(0);
        // The reader skips field 9 by its declared size and reads field 2 into latitude.
        assertEquals(52.5, GeoPoint.CREATOR.createFromParcel(p).latitude, 0);
    }

    @Test(expected = IllegalStateException.class)
    public void rule_savedStateWithSuperStateRejected() {
        Parcel p = Parcel.obtain();
        // A non-null super state, here an empty Bundle, makes CREATOR throw IllegalStateException.
        p.writeParcelable(new Bundle(), 0);
        p.setDataPosition(0);
        BaseSavedState.CREATOR.createFromParcel(p);
    }

    @Test
    public void rule_unbindableServiceIsNotBound() {
        // Marks key.toString() as unbindable in the shadow, so bindService fails for this key.
        shadowOf(app).declareActionUnbindable(key.toString());
        assertFalse(cm.bind(key, c1, "t", null));
        assertEquals(2, state().state);
        idleFor(cm.bindTimeout);
        // A failed bind leaves state 2 but never notifies the client, even after the timeout.
        assertNull(c1.disconnected);
    }
}
