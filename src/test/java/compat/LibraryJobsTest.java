/*
 * Robolectric tests for small support helpers: accessibility action wrappers, locale lists built
 * from tags, SDK version checks, RxJava disposable bookkeeping, an always-empty fused queue,
 * descriptor registration and an immutable entry set backed by a flat key/value array. The tests
 * are independent, but two of them change global state (Build.VERSION and the RxJava error
 * handler) and restore it before returning.
 */
package compat;

import static org.junit.Assert.*;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;
import app.bridge.*;
import app.disposables.DisposableHelper;
import app.disposables.EmptyQueue;
import app.locale.BuildVersions;
import app.locale.LocaleListCompat;
import compat.accessibility.AccessibilityActionCompat;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.*;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    @Test
    public void j01_accessibilityActionNames() {
        AccessibilityActionCompat fwd = AccessibilityActionCompat.ACTION_SCROLL_FORWARD;
        // The scroll-forward constant wraps platform action 4096, and toString uses the constant's
        // name. Equality compares only the id, so a wrapper built with a null platform action
        // still equals it.
        assertEquals(new AccessibilityAction(4096, null), fwd.platformAction);
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_FORWARD", fwd.toString());
        assertEquals(fwd, new AccessibilityActionCompat(null, 4096, null));
        assertNotEquals(fwd, AccessibilityActionCompat.ACTION_SCROLL_BACKWARD);
        // Some constants reuse the platform's own action object instead of creating a new one.
        assertSame(AccessibilityAction.ACTION_SCROLL_UP, AccessibilityActionCompat.ACTION_SCROLL_UP.platformAction);
        assertEquals("AccessibilityActionCompat: ACTION_SCROLL_DOWN", AccessibilityActionCompat.ACTION_SCROLL_DOWN.toString());
        // For an action that is not a named constant, toString falls back to the platform action's
        // label.
        AccessibilityActionCompat zoom = new AccessibilityActionCompat(new AccessibilityAction(0x7f0a0001, "Zoom"), 0x7f0a0001, null);
        assertEquals("AccessibilityActionCompat: Zoom", zoom.toString());
    }

    @Test
    public void j02_localeListFromTags() {
        // Tags are split on commas, and toString joins the locales in underscore form. Equal tag
        // strings give equal lists with equal hash codes. Empty or null input returns the shared
        // EMPTY instance, and a repeated tag collapses to one locale.
        LocaleListCompat list = LocaleListCompat.forLanguageTags("en-US,fr");
        assertEquals(2, list.size());
        assertEquals("[en_US,fr]", list.toString());
        assertEquals(list, LocaleListCompat.forLanguageTags("en-US,fr"));
        assertEquals(list.hashCode(), LocaleListCompat.forLanguageTags("en-US,fr").hashCode());
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(""));
        assertSame(LocaleListCompat.EMPTY, LocaleListCompat.forLanguageTags(null));
        assertEquals(LocaleListCompat.forLanguageTags("en"), LocaleListCompat.forLanguageTags("en,en"));
    }

    @Test
    public void j03_sdkAtLeastT() {
        // The default Robolectric SDK already counts as at least T.
        assertTrue(BuildVersions.isAtLeastT());
        // SDK 31 fails the check outright. At 32 the answer depends on the codename: "REL" fails
        // and "Tiramisu" passes.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 31);
        assertFalse(BuildVersions.isAtLeastT());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        ShadowBuild.setVersionCodename("REL");
        assertFalse(BuildVersions.isAtLeastT());
        ShadowBuild.setVersionCodename("Tiramisu");
        assertTrue(BuildVersions.isAtLeastT());
        // SDK_INT is a static field that outlives this test, so it is set back to a value that
        // passes the check.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }

    @Test
    public void j05_setOnceAndDispose() {
        List<Throwable> errors = new ArrayList<>();
        // A collecting handler captures the protocol violation that setOnce reports; the plugins
        // are reset at the end because the handler is global.
        RxJavaPlugins.setErrorHandler(errors::add);
        AtomicReference<Disposable> ref = new AtomicReference<>();
        Disposable d = Disposables.empty(), d2 = Disposables.empty(), d3 = Disposables.empty();
        // setOnce succeeds only on an empty reference. The rejected d2 is disposed and one
        // ProtocolViolationException is reported. After disposeReference the slot holds DISPOSED,
        // so d3 is disposed without a second report, which keeps the error count at 1.
        assertTrue(DisposableHelper.setOnce(ref, d));
        assertFalse(DisposableHelper.setOnce(ref, d2));
        assertTrue(d2.isDisposed());
        assertTrue(errors.get(0) instanceof ProtocolViolationException);
        DisposableHelper.disposeReference(ref);
        assertTrue(d.isDisposed());
        assertSame(DisposableHelper.DISPOSED, ref.get());
        assertFalse(DisposableHelper.setOnce(ref, d3));
        assertTrue(d3.isDisposed());
        assertEquals(1, errors.size());
        RxJavaPlugins.reset();
    }

    @Test
    public void j06_emptyFusedQueue() {
        // NEVER never yields an item, reports fusion mode 2 and refuses offers.
        EmptyQueue q = EmptyQueue.NEVER;
        assertNull(q.poll());
        assertTrue(q.isEmpty());
        assertEquals(2, q.fusionMode());
        assertThrows(UnsupportedOperationException.class, () -> q.offer(1));
    }

    @Test
    public void j07_descriptorSetRegistersAndRefuses() {
        // The count is read before DescriptorSet4 is touched, so the sublist covers the four
        // entries appended when INSTANCE is used: all keyed by MessageKind.class, with tags 1 to
        // 4.
        int before = helpers.ErrorLogger.registered.size();
        DescriptorSet4 set = DescriptorSet4.INSTANCE;
        List<Map.Entry> added = helpers.ErrorLogger.registered.subList(before, before + 4);
        for (int i = 0; i < 4; i++) {
            assertSame(MessageKind.class, added.get(i).getKey());
            assertEquals(i + 1, ((RegistrationEntry) added.get(i).getValue()).tag);
        }
        // convert rejects an object it has no descriptor for.
        assertThrows(IllegalArgumentException.class, () -> set.convert("v", new Object()));
    }

    @Test
    public void j08_immutableEntrySet() {
        // kv holds keys and values alternately, so size is the pair count: one pair gives 1, two
        // pairs give 2 and an empty array gives 0.
        Object[] kv = {"k", "v"};
        ImmutableEntrySet set = new ImmutableEntrySet(new ImmutableMapBase(kv), kv);
        Map.Entry e = new AbstractMap.SimpleEntry("k", "v");
        assertEquals(1, set.size());
        assertEquals(e, set.iterator().next());
        assertTrue(set.contains(e));
        assertFalse(set.contains(new AbstractMap.SimpleEntry("k", "w")));
        Object[] dst = new Object[1];
        // The return value is 1 here: offset 0 plus the one entry written.
        assertEquals(1, set.copyIntoArray(dst, 0));
        assertEquals(e, dst[0]);
        Object[] two = {"k", "v", "j", "w"};
        ImmutableEntrySet pair = new ImmutableEntrySet(new ImmutableMapBase(two), two);
        assertEquals(2, pair.size());
        assertEquals(2, pair.copyIntoArray(new Object[2], 0));
        assertEquals(0, new ImmutableEntrySet(new ImmutableMapBase(new Object[0]), new Object[0]).size());
    }
}
