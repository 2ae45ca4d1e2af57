/*
 * Checks the roles MultiAdapter takes on depending on its constructor arguments and trailing int.
 * The roles are content info builder, resolution value, latch, closing callback, observer, future
 * resolver, flow, menu callback, option copier and LRU map. Each test builds one adapter, drives
 * it through that role's interface, and reads what callbacks put in log.
 */
package app.handlers;

import androidx.camera.core.impl.Config;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipData;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Size;
import android.view.ContentInfo;
import android.view.Menu;
import android.view.Window;

import app.dispatch.PluginDispatcher;
import androidx.camera.core.impl.MutableOptionsBundle;
import compat.CompatDelegate;
import concurrent.Completer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiAdapterRolesTest {
    final List<Object> log = new ArrayList<>();

    /**
     * Activity whose menu callbacks record the feature id, so j25 can see which panel the adapter
     * opened and closed. log is static because Robolectric creates the instance.
     */
    public static class Host extends Activity {
        static List<Object> log;
        @Override public boolean onMenuOpened(int id, Menu m) { log.add("open" + id); return true; }
        @Override public void onPanelClosed(int id, Menu m) { log.add("closed" + id); }
    }

    @Test
    public void j18_contentInfoBuilderBuildsCompat() {
        ClipData clip = ClipData.newPlainText("l", "t");
        Bundle extras = new Bundle();
        // The builder keeps the clip and source from the constructor plus the flags, link and
        // extras set afterward; the compat object of the built value exposes all five.
        MultiAdapter b = new MultiAdapter(clip, ContentInfo.SOURCE_CLIPBOARD);
        b.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        b.setLinkUri(Uri.parse("https://x"));
        b.setExtras(extras);
        PluginDispatcher info = (PluginDispatcher) b.build().compat;
        assertSame(clip, info.getClip());
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, info.getSource());
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, info.getFlags());
        assertEquals(Uri.parse("https://x"), info.getContentInfo().getLinkUri());
        assertSame(extras, info.getContentInfo().getExtras());
    }

    @Test
    public void j19_resolutionInfoValue() {
        androidx.camera.core.ResolutionInfoInternal value = new androidx.camera.core.ResolutionInfoInternal(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        MultiAdapter info = new MultiAdapter(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        // An adapter built with the same size, crop rect and rotation matches the library value in
        // hash code and string form.
        assertEquals(value.hashCode(), info.hashCode());
        assertEquals(value.toString(), info.toString());
        assertTrue(info.equals(value));
        assertFalse(info.equals(info));
    }

    @Test
    public void j20_taskLatchReleasedByAnyCallback() {
        for (int i = 0; i < 3; i++) {
            // Role 4 holds a CountDownLatch that success, failure and cancellation each bring to
            // zero.
            MultiAdapter latch = new MultiAdapter(4);
            if (i == 0) latch.onSuccess("v"); else if (i == 1) latch.f(new Exception()); else latch.onCanceled();
            assertEquals(0, ((CountDownLatch) latch.target).getCount());
        }
    }

    @Test
    public void j21_futureFailureClosesResource() {
        MultiAdapter callback = new MultiAdapter((common.CloseableTarget) () -> log.add("closed"), 1);
        // Success leaves the resource open; only failure calls its close, which records "closed".
        callback.onSuccess("v");
        assertTrue(log.isEmpty());
        callback.onFailure(new Exception());
        assertEquals(List.of("closed"), log);
    }

    @Test
    public void j22_observerFeedsConsumer() {
        MultiAdapter observer = new MultiAdapter((androidx.core.util.Consumer) log::add, 0);
        // New data reaches the consumer while the error is ignored, so only "cams" is logged.
        observer.onNewData("cams");
        observer.onError(new RuntimeException("x"));
        assertEquals(List.of("cams"), log);
    }

    @Test
    public void j23_listFutureAttachesCompleterOnce() {
        androidx.camera.core.impl.utils.futures.ListFuture future = new androidx.camera.core.impl.utils.futures.ListFuture();
        MultiAdapter resolver = new MultiAdapter(future, 7);
        Completer completer = new Completer();
        // Attaching the completer stores it on the future and returns a description starting with
        // "ListFuture["; a second attach throws IllegalStateException.
        assertTrue(((String) resolver.setFutureResult(completer)).startsWith("ListFuture["));
        assertSame(completer, future.completer);
        assertThrows(IllegalStateException.class, () -> resolver.setFutureResult(new Completer()));
    }

    @Test
    public void j24_derivedFlowCollects() {
        MultiAdapter flow = new MultiAdapter(new coroutines.FixedValuesFlow(1, 2), 9);
        // When the collector returns normally, collect emits 1 then 2 and returns Unit. When the
        // collector returns the suspension marker, that marker is passed straight back.
        assertSame(kotlin.Unit.INSTANCE, flow.collect((v, c) -> log.add(v), null));
        assertEquals(List.of(1, 2), log);
        assertSame(CoroutineSingletons.COROUTINE_SUSPENDED, flow.collect((v, c) -> CoroutineSingletons.COROUTINE_SUSPENDED, null));
    }

    @Test
    public void j25_actionMenuPresenterCallback() {
        Host.log = log;
        CompatDelegate delegate = new CompatDelegate();
        Window window = Robolectric.buildActivity(Host.class).setup().get().getWindow();
        delegate.window = window;
        MultiAdapter callback = new MultiAdapter(delegate, 11);
        // With the delegate's window set, opening a submenu calls onMenuOpened with feature id 108
        // and returns true; closing calls onPanelClosed with the same id.
        assertTrue(callback.onOpenSubMenu(null));
        callback.onCloseMenu(null, true);
        assertEquals(List.of("open108", "closed108"), log);
    }

    @Test
    public void j26_captureRequestOptionsCopied() {
        MutableOptionsBundle config = new MutableOptionsBundle();
        Config.Option option = new Config.Option("camera2.captureRequest.option.x");
        config.insert(option, 5);
        config.insert(new Config.Option("other"), 6);
        // The captureRequest option is copied and the option with id "other" is dropped; the kept
        // one still retrieves 5 through the surface wrapper's config.
        MultiAdapter builder = MultiAdapter.create(config);
        assertEquals(List.of(option), new ArrayList<>(builder.getMutableConfig().listOptions()));
        assertEquals(5, builder.getSurfaceWrapper().getConfig().retrieve(option, null));
    }

    @Test
    public void j27_lruMapIsAccessOrdered() {
        // Role 17 exposes an access-ordered LinkedHashMap: reading "a" moves it behind "b", the
        // order an LRU eviction depends on.
        LinkedHashMap<String, Integer> map = (LinkedHashMap<String, Integer>) new MultiAdapter(17).target;
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        assertEquals(List.of("b", "a"), new ArrayList<>(map.keySet()));
    }
}
