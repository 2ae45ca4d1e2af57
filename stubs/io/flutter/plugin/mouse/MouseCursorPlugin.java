// Stand-in for the Flutter engine's MouseCursorPlugin, merged with KeyboardChannel's parsing handler.
package io.flutter.plugin.mouse;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.KeyboardManager;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class MouseCursorPlugin implements MethodChannel.MethodCallHandler {
    public static SystemCursorMap systemCursorConstants;
    public Object owner;
    public Map<Long, Long> pressedState = new HashMap<>();

    /** Keyboard role: owner is the keyboard channel, whose target is the KeyboardManager. */
    public MouseCursorPlugin(Object keyboardChannel) {
        this.owner = keyboardChannel;
    }

    /** Mouse cursor role: owner is the Flutter view; the channel's target becomes the cursor handler. */
    public MouseCursorPlugin(FlutterView view, PluginDispatcher mouseCursorChannel) {
        this.owner = view;
        mouseCursorChannel.target = new MultiAdapter(this, 3);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object handler = ((MultiAdapter) owner).target;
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
