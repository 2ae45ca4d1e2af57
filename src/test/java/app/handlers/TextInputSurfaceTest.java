/*
 * Runs MainActivity's text input plugin and a SurfaceHost against real FlutterView state, sending
 * textinput calls as JSON through the Dart executor. The Imm shadow counts input restarts, so
 * tests can tell when the plugin asked the input method to restart. The surface tests track the
 * view's alpha and the renderer's listener list across attach, resume, first frame and detach.
 */
package app.handlers;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.flutter_report_project.MainActivity;
import embedding.SurfaceHost;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.editing.InputTarget;
import io.flutter.plugin.editing.ListenableEditingState;
import io.flutter.plugin.editing.TextInputPlugin;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TextInputSurfaceTest.Imm.class, qualifiers = "xhdpi")
public class TextInputSurfaceTest {
    /** The input method service edge: counts restarts. */
    @Implements(InputMethodManager.class)
    public static class Imm extends ShadowInputMethodManager {
        /**
         * Static, so it carries over between tests; tests that assert on it reset it first.
         */
        static int restarts;
        @Implementation protected void restartInput(View v) { restarts++; }
    }

    final MainActivity act = FlutterChannelsTest.launchAndAgree();
    final FlutterView view = act.flutterView;
    final TextInputPlugin plugin = act.textInputPlugin;
    final Rec r = new Rec();

    void call(String method, String json) throws Exception {
        // A string starting with [ is parsed as a JSONArray and anything else as a JSONObject,
        // matching each method's argument shape.
        act.getFlutterEngine().getDartExecutor().invokeMethod("flutter/textinput", method, json.startsWith("[") ? new JSONArray(json) : new JSONObject(json), r);
    }

    String state(String text, int cs, int ce) {
        // Selection is fixed at 1..1; only the text and composing range vary between calls.
        return "{text:'" + text + "',selectionBase:1,selectionExtent:1,composingBase:" + cs + ",composingExtent:" + ce + "}";
    }

    @Test
    public void j08_surfaceLifecycleBelowApi26() {
        // SDK_INT is 25 only while the host is built, so it takes the pre-26 path; it is set back
        // to 35 before the renderers are made.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        SurfaceHost host = new SurfaceHost(view);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        FlutterRenderer r1 = new FlutterRenderer(), r2 = new FlutterRenderer();
        assertEquals(0f, view.getAlpha(), 0f);
        host.attachToRenderer(r1);
        host.resume();
        // Attaching a second renderer removes the listener from the first one.
        host.attachToRenderer(r2);
        assertTrue(r1.listeners.isEmpty());
        host.resume();
        // The first frame makes the view opaque and unregisters the listener; detach then hides
        // the view again and clears renderer.
        r2.onFirstFrame();
        assertEquals(1f, view.getAlpha(), 0f);
        assertTrue(r2.listeners.isEmpty());
        host.detachFromRenderer();
        assertEquals(0f, view.getAlpha(), 0f);
        assertNull(host.renderer);
    }

    @Test
    public void j09_surfaceLifecycleApi26() {
        SurfaceHost host = new SurfaceHost(view);
        FlutterRenderer r1 = new FlutterRenderer();
        host.attachToRenderer(r1);
        assertSame(r1, host.renderer);
        host.resume();
        // On API 26 and above, resume leaves no listener and the view's alpha stays at 1 after
        // detach.
        assertTrue(r1.listeners.isEmpty());
        host.detachFromRenderer();
        assertNull(host.renderer);
        assertEquals(1f, view.getAlpha(), 0f);
    }

    @Test
    public void j10_setClientStartsInput() throws Exception {
        ListenableEditingState old = plugin.editable;
        // setClient takes [clientId, config]. The editable is replaced by one holding the autofill
        // editing value, the plugin's listener moves from the old editable to the new one, and a
        // restart is left pending with a null reply.
        call("TextInput.setClient", "[3,{autofill:{uniqueIdentifier:'u',editingValue:" + state("hi", -1, -1) + "}}]");
        assertEquals(InputTarget.Type.FRAMEWORK_CLIENT, plugin.inputTarget.type);
        assertEquals(3, plugin.inputTarget.id);
        assertEquals("hi", plugin.editable.toString());
        assertEquals(List.of(plugin), plugin.editable.listeners);
        assertTrue(old.listeners.isEmpty());
        assertEquals("u", plugin.autofill.uniqueIdentifier);
        assertTrue(plugin.restartInputPending);
        assertNull(plugin.lastClientRect);
        assertEquals(java.util.Collections.singletonList(null), r.got);
    }

    @Test
    public void j11_editableTransformGivesRect() throws Exception {
        call("TextInput.setEditableSizeAndTransform", "{width:100,height:50,transform:[1,0,0,0,0,1,0,0,0,0,1,0,10,20,0,1]}");
        // The column-major transform translates by (10, 20). At xhdpi density 2, the 100 by 50 box
        // becomes left 20, top 40, right (10+100)*2 = 220 and bottom (20+50)*2 = 140.
        assertEquals(new Rect(20, 40, 220, 140), plugin.lastClientRect);
    }

    @Test
    public void j12_editingStateRestartsOnlyWhenComposingChanges() throws Exception {
        call("TextInput.setClient", "[1,{}]");
        Imm.restarts = 0;
        call("TextInput.setEditingState", state("abc", 0, 2));
        call("TextInput.setEditingState", state("abd", 0, 2));
        // The composing span 0..2 is "ab" in both abc and abd, so the second state does not
        // restart; in xbd it becomes "xb" and input restarts again.
        assertEquals(1, Imm.restarts);
        call("TextInput.setEditingState", state("xbd", 0, 2));
        assertEquals(2, Imm.restarts);
        assertFalse(plugin.restartInputPending);
        assertEquals("xbd", plugin.editable.toString());
        assertEquals("xbd", plugin.lastKnownFrameworkTextEditingState.text);
    }

    @Test
    public void j13_platformViewClientTargets() throws Exception {
        Imm.restarts = 0;
        call("TextInput.setPlatformViewClient", "{platformViewId:9,usesVirtualDisplay:false}");
        assertEquals(InputTarget.Type.PHYSICAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.type);
        // A platform view on a physical display does not restart input; switching to a virtual
        // display restarts it once and leaves nothing pending.
        assertEquals(0, Imm.restarts);
        call("TextInput.setPlatformViewClient", "{platformViewId:9,usesVirtualDisplay:true}");
        assertEquals(InputTarget.Type.VIRTUAL_DISPLAY_PLATFORM_VIEW, plugin.inputTarget.type);
        assertEquals(9, plugin.inputTarget.id);
        assertEquals(1, Imm.restarts);
        assertFalse(plugin.restartInputPending);
    }

    @Test
    public void malformedTextInputArgumentsReplyError() throws Exception {
        call("TextInput.setEditingState", "{text:'a'}");
        // With only text given, the call fails and replies with error code "error".
        assertTrue(((String) r.got.get(0)).startsWith("error:error:"));
    }
}
