/*
 * Robolectric tests for PluginDispatcher, whose constructor overloads and trailing int select
 * which behaviour the same method names run. Each test wraps one kind of target (quirk list,
 * ContentInfo, PDF bytes, event store, future, fragment registry, recycler layout), calls the
 * dispatcher and checks the target's resulting state or return values. The component() helper is
 * shared by the transport tests because buildComponent needs a Context target set first.
 */
package compat;

import static org.junit.Assert.*;

import android.content.*;
import android.view.*;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import org.robolectric.RuntimeEnvironment;
import app.dispatch.PluginDispatcher;
import androidx.camera.core.impl.Quirk;
import com.shockwave.pdfium.*;
import concurrent.Completer;
import eventstore.*;
import futures.FutureChain;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import recycler.*;
import transport.TransportComponent;

@RunWith(RobolectricTestRunner.class)
public class DispatcherJobsTest {
    /**
     * Base is never implemented directly, so lookups by Base show the difference between
     * exact-class and assignable matching.
     */
    interface Base extends Quirk {}
    static class A implements Base {}
    static class B implements Base {}

    /**
     * The Robolectric application context, used both as the transport target and as the Android
     * context for views.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * buildComponent throws when no target is set (see j19), so the target field must be assigned
     * before this call.
     */
    private TransportComponent component() {
        PluginDispatcher d = new PluginDispatcher(0);
        d.target = ctx;
        return d.buildComponent();
    }

    @Test
    public void j15_noArgDispatcherHoldsTarget() {
        PluginDispatcher d = new PluginDispatcher();
        // The no-arg constructor picks kind 5 and fills target itself rather than leaving it null.
        assertEquals(5, d.kind);
        assertTrue(d.target instanceof holder.TargetHolder);
    }

    @Test
    public void j16_quirkListQueries() {
        A a = new A();
        B b = new B();
        PluginDispatcher quirks = new PluginDispatcher(List.of(a, b));
        // findService matches the exact class: A.class finds a, but Base.class finds nothing
        // because neither quirk's class is Base itself. hasService and findServices match by
        // assignability, so both quirks count and come back in list order.
        assertSame(a, quirks.findService(A.class));
        assertNull(quirks.findService(Base.class));
        assertTrue(quirks.hasService(Base.class));
        assertEquals(List.of(a, b), quirks.findServices(Base.class));
        assertEquals("A | B", PluginDispatcher.describeHandlers(quirks));
    }

    @Test
    public void j17_contentInfoWrapperEchoesInfo() {
        ClipData clip = ClipData.newPlainText("l", "text");
        ContentInfo info = new ContentInfo.Builder(clip, ContentInfo.SOURCE_CLIPBOARD)
                .setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT).build();
        // The wrapper keeps the very ContentInfo it was given, and each getter returns the
        // matching part of it unchanged.
        PluginDispatcher compat = new PluginDispatcher(info);
        assertSame(info, compat.getContentInfo());
        assertSame(clip, compat.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, compat.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, compat.getFlags());
        assertEquals("ContentInfoCompat{" + info + "}", compat.toString());
    }

    @Test(expected = NullPointerException.class)
    public void contentInfoWrapperRefusesNull() {
        // The cast picks the ContentInfo overload, which rejects null at construction rather than
        // on first use.
        new PluginDispatcher((ContentInfo) null);
    }

    @Test
    public void j18_pdfFromBytes() {
        byte[] bytes = "%PDF-1.4".getBytes();
        // Only the PDF header is supplied; the document just records the inputs, and assertSame
        // shows the byte array is kept, not copied.
        PdfDocument doc = new PluginDispatcher(bytes, 0).openPdfDocument(ctx, new PdfiumCore(), "pw");
        assertSame(bytes, doc.data);
        assertEquals("pw", doc.password);
    }

    @Test
    public void j19_transportComponentBuild() {
        // Building without a target fails with this exact message.
        assertEquals("android.content.Context must be set", assertThrows(IllegalStateException.class,
                () -> new PluginDispatcher(0).buildComponent()).getMessage());
        TransportComponent c = component();
        assertSame(ctx, c.contextModule.get());
        assertNotNull(c.globalProvider);
        assertNotNull(c.contextProvider);
        assertNotNull(c.factoryProvider);
        assertNotNull(c.runtimeProvider);
    }

    @Test
    public void j20_eventStoreProviderBuildsStoreOnce() {
        TransportComponent c = component();
        // The provider memoizes, so both get() calls return the same store.
        EventStore store = (EventStore) c.factoryProvider.get();
        assertSame(store, c.factoryProvider.get());
        assertSame(StoreConfig.DEFAULT, store.config);
        assertEquals("com.google.android.datatransport.events", store.schemaManager.getDatabaseName());
        assertTrue(store.getDatabase().isOpen());
    }

    @Test
    public void j21_oldEventsCleanedUp() {
        EventStore store = (EventStore) component().factoryProvider.get();
        long now = System.currentTimeMillis();
        // Ages are 8 days and 1 day in milliseconds. provide() deletes the older row and returns
        // the count 1, so the cutoff lies between those ages and the 1-day row is the only one
        // left.
        for (long age : new long[]{8L * 86400000, 86400000L}) {
            ContentValues row = new ContentValues();
            row.put("timestamp_ms", now - age);
            store.getDatabase().insert("events", null, row);
        }
        assertEquals(1, new PluginDispatcher(store, 0).provide());
        assertEquals(now - 86400000L, android.database.DatabaseUtils.longForQuery(
                store.getDatabase(), "SELECT timestamp_ms FROM events", null));
    }

    @Test
    public void j22_futureResolverSetsOnce() {
        FutureChain chain = new FutureChain();
        PluginDispatcher resolver = new PluginDispatcher(chain, 0);
        Completer c = new Completer();
        // The first call stores the completer and returns a description of the chain; a second
        // call throws and leaves the first completer in place.
        assertEquals("FutureChain[" + chain + "]", resolver.setFutureResult(c));
        assertSame(c, chain.completer);
        assertEquals("The result can only set once!", assertThrows(IllegalStateException.class,
                () -> resolver.setFutureResult(new Completer())).getMessage());
        assertSame(c, chain.completer);
    }

    @Test
    public void j23_futureCallbacksByKind() throws Exception {
        boolean[] done = {false, false};
        // Kind 2 runs its CloseableTarget on failure and kind 3 runs its PendingTask on success,
        // so both flags must be set.
        new PluginDispatcher((common.CloseableTarget) () -> done[0] = true, 2).onFailure(new RuntimeException());
        new PluginDispatcher((tasks.PendingTask) () -> done[1] = true, 3).onSuccess(null);
        assertTrue(done[0] && done[1]);
        Completer c = new Completer();
        PluginDispatcher cb = new PluginDispatcher(c, 0);
        // A mutable list checks that completion takes a snapshot: "b" is added after onSuccess yet
        // the future still holds ["a"]. The second onSuccess is ignored because the future is
        // already done.
        List<Object> first = new ArrayList<>(List.of("a"));
        cb.onSuccess(first);
        cb.onSuccess(List.of("second"));
        first.add("b");
        assertEquals(List.of("a"), c.future.get());
        Completer timeout = new Completer();
        // A TimeoutException fails the future, while any other failure completes it normally with
        // an empty list.
        new PluginDispatcher(timeout, 0).onFailure(new TimeoutException());
        assertTrue(timeout.future.isCompletedExceptionally());
        Completer other = new Completer();
        new PluginDispatcher(other, 0).onFailure(new IllegalStateException());
        assertEquals(List.of(), other.future.get());
    }

    @Test
    public void j26_permissionResultWithoutOrForUnknownRequest() {
        // Each result call consumes one launched-fragment entry: the first finds none and logs "No
        // permissions were requested", the second finds "gone" missing from the active store and
        // logs it as unknown, and the third finds "live" and logs nothing. That gives two log
        // lines and an empty queue.
        FragmentManager fm = new FragmentManager();
        PluginDispatcher registry = new PluginDispatcher(fm, 0);
        Map<String, Boolean> grants = Map.of("android.permission.CAMERA", true);
        registry.onRequestPermissionsResult(grants);
        fm.launchedFragments.add(new LaunchedFragmentInfo("gone", 1));
        registry.onRequestPermissionsResult(grants);
        fm.launchedFragments.add(new LaunchedFragmentInfo("live", 2));
        fm.fragmentStore.active.put("live", new Object());
        registry.onRequestPermissionsResult(grants);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FragmentManager");
        assertEquals(2, logs.size());
        assertEquals("No permissions were requested for " + registry, logs.get(0).msg);
        assertEquals("Permission request result delivered for unknown Fragment gone", logs.get(1).msg);
        assertTrue(fm.launchedFragments.isEmpty());
    }

    @Test
    public void j27_recyclerBounds() {
        // The parent is 400 wide with left padding 5 and right padding 16, so the state value is 5
        // and the remaining count is 400 - 16 = 384. The child spans 100..200 with margins 4 and
        // decor insets 8 on each side, so its left edge is 100 - 4 - 8 = 88 and its right edge is
        // 200 + 4 + 8 = 212.
        FrameLayout parent = new FrameLayout(ctx);
        parent.setPadding(5, 0, 16, 0);
        parent.layout(0, 0, 400, 100);
        View child = new View(ctx);
        parent.addView(child);
        ItemLayoutParams lp = new ItemLayoutParams(100, 10);
        lp.leftMargin = lp.rightMargin = 4;
        lp.decorInsets.set(8, 0, 8, 0);
        child.setLayoutParams(lp);
        child.layout(100, 0, 200, 10);
        PluginDispatcher bounds = new PluginDispatcher(new LayoutHost(parent), 0);
        assertEquals(5, bounds.getStateValue());
        assertEquals(384, bounds.getRemainingCount());
        assertEquals(88, bounds.getLeftEdge(child));
        assertEquals(212, bounds.getRightEdge(child));
        assertSame(child, bounds.findViewById(0));
    }
}
