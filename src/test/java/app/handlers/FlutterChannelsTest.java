package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.dispatch.PluginDispatcher;
import common.EventChannel;
import executor.DartBinding;
import io.flutter.embedding.android.KeyboardManager;
import io.flutter.embedding.android.SpellCheckPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.view.SensitiveContentPlugin;
import io.flutter.view.p_2;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    final DartBinding db = new DartBinding();
    final Rec r = new Rec();
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    void call(String channel, String method, Object args) {
        db.messenger.invokeMethod(channel, method, args, r);
    }

    @Test
    public void j01_mouseCursorSetsPointerIcon() {
        E3.z_2 view = new E3.z_2(act);
        new C.F0_2(view, new PluginDispatcher(db, 0));
        for (String kind : new String[]{"click", "text", "noSuchCursor"}) {
            call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", kind));
            int type = kind.equals("click") ? 1002 : kind.equals("text") ? 1008 : 1000;
            assertEquals(PointerIcon.getSystemIcon(act, type), view.getPointerIcon());
        }
        assertEquals(List.of(true, true, true), r.got);
    }

    @Test
    public void j02_spellCheckRoutedToPlugin() {
        SpellCheckPlugin plugin = new SpellCheckPlugin(new PluginDispatcher(db, 15));
        call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", new ArrayList<>(List.of("en_US", "helo")));
        assertEquals("en_US", plugin.locale);
        assertEquals("helo", plugin.text);
        assertSame(r, plugin.pendingResult);
    }

    @Test
    public void j03_keyboardStateListsPressedKeys() {
        KeyboardManager keys = new KeyboardManager(db);
        keys.handleEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, 0, 0, 30));
        call("flutter/keyboard", "getKeyboardState", null);
        call("flutter/keyboard", "other", null);
        assertEquals(List.of(Map.of(30L, (long) KeyEvent.KEYCODE_A), "notImplemented"), r.got);
    }

    @Test
    public void j04_sensitiveContentSetOnView() {
        View view = new View(act);
        view.setId(7);
        act.setContentView(view);
        new SensitiveContentPlugin(act, new MultiAdapter(db));
        call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", new ArrayList<>(List.of(7, 1)));
        call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity", 7);
        call("flutter/sensitivecontent", "SensitiveContent.isSupported", null);
        assertEquals(View.CONTENT_SENSITIVITY_SENSITIVE, view.getContentSensitivity());
        assertEquals(Arrays.asList(null, 1, true), r.got);
    }

    @Test
    public void j05_accessibilityMessagesSendEvents() {
        View root = new View(act);
        act.setContentView(root);
        AccessibilityManager am = (AccessibilityManager) act.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(am).setEnabled(true);
        new p_2(root, new EventChannel((BinaryMessenger) db), am);
        for (Object[] m : new Object[][]{{"tap", 5}, {"longPress", 5}, {"focus", 5}, {"tap", null}, {"tooltip", 5}}) {
            HashMap<String, Object> msg = new HashMap<>(Map.of("type", m[0], "data", new HashMap<>(Map.of("message", "hi"))));
            msg.put("nodeId", m[1]);
            db.messenger.sendMessage("flutter/accessibility", msg, r);
        }
        List<Integer> types = new ArrayList<>();
        shadowOf(am).getSentAccessibilityEvents().forEach(e -> types.add(e.getEventType()));
        assertEquals(List.of(1, 2, 8), types);
        assertEquals(Arrays.asList(null, null, null, null, null), r.got);
    }

    @Test
    public void j06_binaryMessengerRegistersAndRoutes() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        BinaryMessenger.TaskQueue q = db.makeBackgroundTaskQueue(new BinaryMessenger.TaskQueueOptions());
        BinaryMessenger.BinaryMessageHandler h = (m, reply) -> { reply.reply(m); ran.countDown(); };
        db.setMessageHandler("ch", h, q);
        assertSame(h, db.messenger.handlers.get("ch"));
        ByteBuffer bytes = ByteBuffer.wrap(new byte[]{1, 2});
        db.messenger.handleMessageFromDart("ch", bytes, r);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        db.messenger.setDartHandler("dart", h);
        db.send("dart", bytes, r);
        assertEquals(List.of(bytes, bytes), r.got);
        db.setMessageHandler("ch", null);
        assertNull(db.messenger.handlers.get("ch"));
    }

    @Test
    public void j07_isolateIdDecodedWithoutReply() {
        ByteBuffer id = ByteBuffer.wrap("isolates/42".getBytes(StandardCharsets.UTF_8));
        db.messenger.handleMessageFromDart("flutter/isolate", id, r);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(id.hasRemaining());
        assertTrue(r.got.isEmpty());
    }

    @Test
    public void noHandlerMeansNoReplyOrEmptyState() {
        new PluginDispatcher(db, 0);
        new MultiAdapter((BinaryMessenger) db);
        call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", "click"));
        call("flutter/keyboard", "getKeyboardState", null);
        assertEquals(List.of(Map.of()), r.got);
    }
    @Test
    public void accessibilityWithoutBridgeStillRepliesNull() {
        new EventChannel((BinaryMessenger) db);
        db.messenger.sendMessage("flutter/accessibility", new HashMap<>(Map.of("type", "tap", "nodeId", 1)), r);
        assertEquals(Collections.singletonList(null), r.got);
    }
}
