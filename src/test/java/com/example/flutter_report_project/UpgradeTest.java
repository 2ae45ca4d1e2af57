/*
 * Runs UpgradeService downloads against a local HttpServer and checks the statuses, files,
 * database rows and notifications they produce. The request path selects a failure mode: /flaky
 * and /flaky2 answer 404 to early requests, and /slow sends 100 bytes and then stalls on gate.
 * UpgradeManager receives the service's status broadcasts, shows notifications and forwards each
 * status map on the "r_upgrade" channel, whose handler copies it into updates. Broadcasts carry
 * the app's package name so the receivers accept them, and the main looper is idled after each one
 * so receivers run before assertions.
 */
package com.example.flutter_report_project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.example.r_upgrade.common.UpgradeService;
import com.sun.net.httpserver.HttpServer;

import downloads.UpgradeManager;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import upgrade.DownloadTask;
import upgrade.NotificationPolicy;
import upgrade.UpgradeDatabase;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    /**
     * Prefix shared by the broadcast actions the upgrade code sends and receives.
     */
    private static final String P = "com.example.r_upgrade.";
    /**
     * The served payload; every successful download must end with exactly 20000 bytes on disk.
     */
    private final byte[] body = new byte[20000];
    /**
     * Released in tearDown or by a test; until then the first /slow response stays stalled after
     * its first 100 bytes.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * One counter for all paths in a test, so "first request" means the first request to this
     * server, not the first to that path.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private final List<Map<?, ?>> updates = new ArrayList<>();
    private Application app;
    private HttpServer server;
    private UpgradeManager plugin;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which start() reads back.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            int hit = hits.getAndIncrement();
            // hit is shared across paths: in the two-failure test, /flaky is request 0 and fails,
            // /flaky2 is request 1 and fails, and the retry of the first download is request 2 and
            // succeeds.
            if (path.equals("/flaky") && hit == 0 || path.equals("/flaky2") && hit < 2) {
                // A length of -1 means no response body is sent.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            // Only a first request on /slow is split; every other request gets the whole body at
            // once, because a zero timeout makes await return immediately.
            int half = path.equals("/slow") && hit == 0 ? 100 : 0;
            out.write(body, 0, half);
            out.flush();
            try {
                gate.await(half == 0 ? 0 : 10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            out.write(body, half, body.length - half);
            out.close();
        });
        server.start();
        DartExecutor dart = new DartExecutor();
        dart.setDartHandler("r_upgrade", (MethodChannel.MethodCallHandler) (call, r) -> updates.add(new HashMap<>((Map<?, ?>) call.arguments)));
        // notifyMode starts at 0 here; j11 switches it to 3 to check that notifications are
        // skipped.
        plugin = new UpgradeManager(app, new MethodChannel(dart, "r_upgrade"), 0, NotificationPolicy.SPEED_TIME);
    }

    @After
    public void tearDown() {
        // Releasing the gate lets a stalled handler thread finish before the server stops.
        gate.countDown();
        server.stop(0);
    }

    private Intent start(String path, String apk) {
        // The service reads the download URL and the file name it saves under from these extras.
        return new Intent(app, UpgradeService.class).putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + path).putExtra("apk_name", apk);
    }

    private UpgradeService service(String path, String apk) {
        // Uses startId 1; later starts in the same test pass 2 and 3.
        return Robolectric.buildService(UpgradeService.class, start(path, apk)).create().startCommand(0, 1).get();
    }

    private void settle(UpgradeService s) throws Exception {
        // Blocks up to 10 s on a no-op task submitted to the service's executor, then idles the
        // main looper so status broadcasts and notifications posted by the download are handled.
        s.executor.submit(() -> { }).get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadTask running(UpgradeService s) throws Exception {
        // Polls for up to about 5 s until the first bytes arrive, which for /slow means the task
        // is mid-download and stalled on the gate.
        for (int i = 0; i < 500 && s.downloadTask.currentLength == 0; i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return s.downloadTask;
    }

    private Intent tagged(String action) {
        // Receivers act on the "packages" extra; j08 shows an intent naming another package is
        // ignored.
        return new Intent(action).putExtra("packages", app.getPackageName());
    }

    private void deliver(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Object> statuses() {
        // Status values in the order the channel received them.
        return updates.stream().map(m -> m.get("status")).collect(Collectors.toList());
    }

    private Notification shown(int id) {
        // Null once the notification is cancelled or if it was never shown.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String text(int id) {
        return shown(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void j06_twoDownloadsSucceedIntoFilesAndRows() throws Exception {
        UpgradeService s = service("/a", "a.apk");
        // The second start below arrives while the first download may still be running, and its id
        // must be the next one.
        long first = s.downloadTask.downloadId;
        s.onStartCommand(start("/b", "b.apk"), 0, 2);
        settle(s);
        assertEquals(first + 1, (long) s.downloadTask.downloadId);
        // Each download reports 2 and then 8.
        assertEquals(List.of(2, 8, 2, 8), statuses());
        assertEquals(body.length, new File(app.getExternalFilesDir(null), "a.apk").length());
        assertEquals(body.length, s.downloadTask.file.length());
        assertEquals(2, DatabaseUtils.queryNumEntries(s.database.getReadableDatabase(), "version_manager"));
        // The first download's notification switches to the install tip, and an ACTION_VIEW
        // activity is started to install it.
        assertEquals(app.getString(R.string.install_tip), text((int) first));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void j07_cancelStopsOnlyMatchingId() throws Exception {
        UpgradeService s = service("/slow", "c.apk");
        DownloadTask t = running(s);
        // A cancel carrying an id that is not the running task's is ignored.
        deliver(tagged(P + "RECEIVER_CANCEL").putExtra("id", 99));
        assertTrue(t.running);
        deliver(tagged(P + "RECEIVER_CANCEL").putExtra("id", t.downloadId.intValue()));
        assertFalse(t.running);
        // The matching cancel stops the task, sends 32, deletes the partial file and removes its
        // database row.
        assertEquals(List.of(2, 32), statuses());
        assertFalse(t.file.exists());
        assertEquals(0, DatabaseUtils.queryNumEntries(s.database.getReadableDatabase(), "version_manager"));
    }

    @Test
    public void j08_pauseIgnoresOtherPackage() throws Exception {
        DownloadTask t = running(service("/slow", "p.apk"));
        // Pause is ignored for another package; with the app's own package, id -1 still pauses the
        // running task and sends 4.
        deliver(new Intent(P + "RECEIVER_PAUSE").putExtra("packages", "other.app").putExtra("id", -1));
        assertTrue(t.running);
        deliver(tagged(P + "RECEIVER_PAUSE").putExtra("id", -1));
        assertFalse(t.running);
        assertEquals(List.of(2, 4), statuses());
        assertEquals(app.getString(R.string.pause_tip), text(t.downloadId.intValue()));
    }

    @Test
    public void j09_restartAfterFailureDownloadsFromRow() throws Exception {
        UpgradeService s = service("/flaky", "f.apk");
        // The first request to /flaky gets 404, so the task reports only 16 and shows the failure
        // tip.
        settle(s);
        assertEquals(List.of(16), statuses());
        int id = s.downloadTask.downloadId.intValue();
        assertEquals(app.getString(R.string.fail_tip), text(id));
        // Restart looks the download up by id in the database; request 1 succeeds, and the file
        // name is restored from the row.
        deliver(tagged(P + "RECEIVER_RESTART").putExtra("id", id));
        settle(s);
        assertEquals(List.of(16, 2, 8), statuses());
        assertEquals("f.apk", s.downloadTask.apkName);
        assertEquals(body.length, s.downloadTask.file.length());
    }

    @Test
    public void j09_j12_tapOnOlderNotificationActsOnItsOwnDownload() throws Exception {
        UpgradeService s = service("/flaky", "delta.apk");
        settle(s);
        int delta = s.downloadTask.downloadId.intValue();
        // /flaky2 fails on requests 0 and 1, so this second download also fails with status 16.
        s.onStartCommand(start("/flaky2", "eps.apk"), 0, 2);
        settle(s);
        // Tapping the older notification retries delta, not the newest download, and as request 2
        // it succeeds.
        shown(delta).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        settle(s);
        assertEquals(List.of(16, 16, 2, 8), statuses());
        assertEquals(body.length, new File(app.getExternalFilesDir(null), "delta.apk").length());
        // A third download makes delta no longer the current task; tapping delta's now-complete
        // notification opens delta.apk and cancels only delta's notification.
        s.onStartCommand(start("/b", "theta.apk"), 0, 3);
        settle(s);
        shadowOf(app).clearNextStartedActivities();
        shown(delta).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/delta.apk"));
        assertNull(shown(delta));
        assertNotNull(shown(s.downloadTask.downloadId.intValue()));
    }

    @Test
    public void j10_networkLossPausesAndReturnRestarts() throws Exception {
        UpgradeService s = service("/slow", "n.apk");
        DownloadTask t = running(s);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        // Losing Wi-Fi pauses the running task and sends 4; the CONNECTED broadcast then restarts
        // the download as a new DownloadTask.
        deliver(tagged("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkInfo", down));
        assertFalse(t.running);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, up);
        deliver(tagged("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkInfo", up));
        // The restart is request 1 and gets the full body at once; releasing the gate lets the
        // stalled first response end.
        gate.countDown();
        settle(s);
        assertNotSame(t, s.downloadTask);
        assertEquals(List.of(2, 4, 2, 8), statuses());
    }

    private Intent status(long id, int code) {
        // Fixed progress values: 40.7 percent, a speed of 12.5, a plan time of 3.0 and a
        // max_length of 100.
        return tagged(P + "DOWNLOAD_STATUS").putExtra("id", id).putExtra("status", code).putExtra("percent", 40.7)
                .putExtra("speed", 12.5).putExtra("plan_time", 3.0).putExtra("max_length", 100L).putExtra("apk_name", "x.apk");
    }

    @Test
    public void j11_statusNotifiesByModeAndCallsUpdate() {
        deliver(status(1, 2));
        deliver(status(2, 2));
        // Speed is shown with two decimals and the remaining time in whole seconds, so 12.5
        // becomes "12.50KB/s" and 3.0 becomes "3s".
        assertEquals("12.50KB/s 3s", text(1));
        // The progress bar takes the integer part of 40.7.
        assertEquals(40, shown(2).extras.getInt(Notification.EXTRA_PROGRESS));
        plugin.notifyMode = 3;
        deliver(status(3, 2));
        // With notifyMode 3 no notification is shown, yet the update is still forwarded with the
        // unrounded percent.
        assertNull(shown(3));
        assertEquals(3, updates.size());
        assertEquals(40.7, updates.get(2).get("percent"));
    }

    @Test
    public void j12_installTapStartsInstallerAndCancels() {
        // A task built directly provides the id and the file path that the install broadcast
        // resolves to.
        DownloadTask t = new DownloadTask(false, 0, "http://127.0.0.1/i.apk", null, "i.apk", app, new UpgradeDatabase(app));
        int id = t.downloadId.intValue();
        deliver(status(id, 4));
        assertNotNull(shown(id));
        deliver(tagged(P + "DOWNLOAD_INSTALL").putExtra("download_id", id));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The installer intent uses the APK MIME type and points at the task's file, and the
        // notification is then cancelled.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(t.file.getPath(), install.getData().getPath());
        assertNull(shown(id));
    }

    @Test
    public void j13_systemCompleteRebroadcastsRow() {
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        Uri dest = Uri.fromFile(new File(app.getExternalFilesDir(null), "sys.apk"));
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/sys.apk")).setTitle("sys.apk").setDestinationUri(dest));
        // The shadow request is marked successful so the completion handler finds a finished
        // download.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A timer is set so the test can see the completion handler clear it.
        plugin.timer = new Timer();
        deliver(tagged(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra("extra_download_id", id));
        assertNull(plugin.timer);
        assertEquals(List.of(8), statuses());
        // The forwarded update carries status 8 and the destination URI as its path.
        assertEquals(dest.toString(), updates.get(0).get("path"));
    }
}
