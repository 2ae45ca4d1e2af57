/*
 * Drives MainActivity's Flutter engine as if Dart were calling in, through DartMessenger's method,
 * message and binary entry points. Each test checks one platform effect: pointer icon, spell
 * check, pressed keys, content sensitivity, accessibility events or handler registration. Every
 * instance launches the activity and accepts its first dialog before a test runs, and r collects
 * replies in order. The last two tests use a bare DartBinding to show what is answered when no
 * handler or bridge is attached.
 */
package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.PointerIcon;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import app.dispatch.PluginDispatcher;
import com.example.flutter_report_project.MainActivity;
import common.EventChannel;
import executor.DartBinding;
import executor.DartMessenger;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    final MainActivity act = launchAndAgree();
    /**
     * Not final, because noHandlerMeansNoReplyOrEmptyState swaps in a bare binding's messenger so
     * call() targets it.
     */
    DartMessenger dart = (DartMessenger) act.getFlutterEngine().getDartExecutor();
    final Rec r = new Rec();

    static MainActivity launchAndAgree() {
        // setup() leaves a dialog showing. Its positive button is clicked and the main looper
        // drained, so work posted by the click finishes before the activity is returned.
        ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return launch.get();
    }

    void call(String channel, String method, Object args) {
        // Sends a method call on the named channel as Dart would; whatever reply the handler gives
        // lands in r.got.
        dart.invokeMethod(channel, method, args, r);
    }

    @Test
    public void j01_mouseCursorSetsPointerIcon() {
        for (String kind : new String[]{"grab", "text", "noSuchCursor"}) {
            call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", kind));
            // grab and text map to their own system pointer types, an unknown kind falls back to
            // type 1000, and every call still replies true.
            int type = kind.equals("grab") ? 1020 : kind.equals("text") ? 1008 : 1000;
            assertEquals(PointerIcon.getSystemIcon(act, type), act.flutterView.getPointerIcon());
        }
        assertEquals(List.of(true, true, true), r.got);
    }

    @Test
    public void j02_spellCheckRoutedToPlugin() {
        call("flutter/spellcheck", "SpellCheck.initiateSpellCheck", new ArrayList<>(List.of("de_DE", "Hauss")));
        assertEquals("de_DE", act.spellCheckPlugin.locale);
        assertEquals("Hauss", act.spellCheckPlugin.text);
        assertSame(r, act.spellCheckPlugin.pendingResult);
    }

    @Test
    public void j03_keyboardStateListsPressedKeys() {
        for (int key : new int[]{KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B}) {
            // The last argument is the scan code, so A (29) is sent with scan code 30 and B (30)
            // with 31. The reply maps scan code to key code, and an unknown method answers
            // notImplemented.
            act.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, key, 0, 0, 0, key + 1));
        }
        call("flutter/keyboard", "getKeyboardState", null);
        call("flutter/keyboard", "other", null);
        assertEquals(List.of(Map.of(30L, 29L, 31L, 30L), "notImplemented"), r.got);
    }

    @Test
    public void j04_sensitiveContentSetOnView() {
        int id = act.flutterView.getId();
        call("flutter/sensitivecontent", "SensitiveContent.setContentSensitivity", new ArrayList<>(List.of(id, 2)));
        call("flutter/sensitivecontent", "SensitiveContent.getContentSensitivity", id);
        call("flutter/sensitivecontent", "SensitiveContent.isSupported", null);
        assertEquals(View.CONTENT_SENSITIVITY_NOT_SENSITIVE, act.flutterView.getContentSensitivity());
        // The set call applies value 2, which the view then reports as not sensitive, and replies
        // null. get echoes 2 and isSupported is true.
        assertEquals(Arrays.asList(null, 2, true), r.got);
    }

    @Test
    public void j05_accessibilityMessagesSendEvents() {
        AccessibilityManager am = act.getSystemService(AccessibilityManager.class);
        shadowOf(am).setEnabled(true);
        int before = shadowOf(am).getSentAccessibilityEvents().size();
        for (Object[] m : new Object[][]{{"tap", 5}, {"longPress", 5}, {"focus", 5}, {"tap", null}, {"tooltip", 5}}) {
            HashMap<String, Object> msg = new HashMap<>(Map.of("type", m[0], "data", new HashMap<>(Map.of("message", "hi"))));
            msg.put("nodeId", m[1]);
            dart.sendMessage("flutter/accessibility", msg, r);
        }
        List<Integer> types = new ArrayList<>();
        shadowOf(am).getSentAccessibilityEvents().stream().skip(before).forEach(e -> types.add(e.getEventType()));
        // Only tap, longPress and focus with a node id send events; 1, 2 and 8 are
        // AccessibilityEvent's clicked, long-clicked and focused types. Tap without a nodeId and
        // tooltip send none, yet all five messages reply null.
        assertEquals(List.of(1, 2, 8), types);
        assertEquals(Arrays.asList(null, null, null, null, null), r.got);
    }

    @Test
    public void j06_binaryMessengerRegistersAndRoutes() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        BinaryMessenger db = dart.getBinaryMessenger();
        // The handler is bound to a background task queue, so the message runs off the test thread
        // and the latch waits up to five seconds for it.
        BinaryMessenger.TaskQueue q = db.makeBackgroundTaskQueue(new BinaryMessenger.TaskQueueOptions());
        BinaryMessenger.BinaryMessageHandler h = (m, reply) -> { reply.reply(m); ran.countDown(); };
        db.setMessageHandler("ch", h, q);
        assertSame(h, dart.handlers.get("ch"));
        ByteBuffer bytes = ByteBuffer.wrap(new byte[]{1, 2});
        dart.handleMessageFromDart("ch", bytes, r);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        dart.setDartHandler("dart", h);
        // setDartHandler makes h the receiver for sends on "dart", so the same buffer is replied a
        // second time.
        db.send("dart", bytes, r);
        assertEquals(List.of(bytes, bytes), r.got);
        db.setMessageHandler("ch", null);
        assertNull(dart.handlers.get("ch"));
    }

    @Test
    public void j07_isolateIdDecodedWithoutReply() {
        ByteBuffer id = ByteBuffer.wrap("isolates/42".getBytes(StandardCharsets.UTF_8));
        // The isolate id is read out of the buffer, leaving it fully consumed, and no reply is
        // ever sent.
        dart.handleMessageFromDart("flutter/isolate", id, r);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(id.hasRemaining());
        assertTrue(r.got.isEmpty());
    }

    @Test
    public void noHandlerMeansNoReplyOrEmptyState() {
        DartBinding db = new DartBinding();
        dart = db.messenger;
        new PluginDispatcher(db, 0);
        new MultiAdapter((BinaryMessenger) db);
        // With only a fresh binding, the cursor call gets no reply at all, while keyboard state
        // still answers an empty map.
        call("flutter/mousecursor", "activateSystemCursor", Map.of("kind", "click"));
        call("flutter/keyboard", "getKeyboardState", null);
        assertEquals(List.of(Map.of()), r.got);
    }
    @Test
    public void accessibilityWithoutBridgeStillRepliesNull() {
        DartBinding db = new DartBinding();
        new EventChannel(db);
        db.messenger.sendMessage("flutter/accessibility", new HashMap<>(Map.of("type", "tap", "nodeId", 1)), r);
        assertEquals(Collections.singletonList(null), r.got);
    }
}
