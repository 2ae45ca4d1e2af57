// Stand-in for two Flutter engine classes R8 merged: KeyboardChannel's parsing handler and MouseCursorPlugin.
package C;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;

import io.flutter.embedding.android.KeyboardManager;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class F0_2 implements MethodChannel.MethodCallHandler {
    public static E3.M_2 U_3;
    public Object R;
    public Map<Long, Long> pressedState = new HashMap<>();

    /** Keyboard role: R is the keyboard channel, whose target is the KeyboardManager. */
    public F0_2(Object keyboardChannel) {
        this.R = keyboardChannel;
    }

    /** Mouse cursor role: R is the Flutter view; the channel's target becomes the cursor handler. */
    public F0_2(E3.z_2 view, PluginDispatcher mouseCursorChannel) {
        this.R = view;
        mouseCursorChannel.target = new MultiAdapter(this, 3);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object handler = ((MultiAdapter) R).target;
        if (handler == null) {
            result.success(pressedState);
            return;
        }
        if ("getKeyboardState".equals(call.method)) {
            pressedState = ((KeyboardManager) handler).getKeyboardState();
            result.success(pressedState);
        } else {
            result.notImplemented();
        }
    }
}
