// Stand-in for the Flutter engine's system-channel MethodCallHandlers (mouse cursor k2, sensitive content k9, spell check k10).
package plugins;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;

import io.flutter.embedding.android.SpellCheckPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.view.SensitiveContentPlugin;

import java.util.ArrayList;
import java.util.Map;

public class ChannelHandler implements MethodChannel.MethodCallHandler {
    public final Object channel;
    public final int kind;

    public ChannelHandler(Object channel, int kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object handler = kind == 9 ? ((MultiAdapter) channel).target : ((PluginDispatcher) channel).target;
        if (handler == null) {
            return;
        }
        try {
            switch (kind) {
                case 2:
                    if ("activateSystemCursor".equals(call.method)) {
                        ((MultiAdapter) handler).applyPointerIcon((String) ((Map) call.arguments).get("kind"));
                        result.success(true);
                    }
                    break;
                case 9: {
                    SensitiveContentPlugin plugin = (SensitiveContentPlugin) handler;
                    switch (call.method) {
                        case "SensitiveContent.setContentSensitivity": {
                            ArrayList args = (ArrayList) call.arguments;
                            plugin.setContentSensitivity((Integer) args.get(0), (Integer) args.get(1));
                            result.success(null);
                            break;
                        }
                        case "SensitiveContent.getContentSensitivity":
                            result.success(plugin.getContentSensitivity((Integer) call.arguments));
                            break;
                        case "SensitiveContent.isSupported":
                            result.success(plugin.isSupported());
                            break;
                        default:
                            result.notImplemented();
                    }
                    break;
                }
                default:
                    if ("SpellCheck.initiateSpellCheck".equals(call.method)) {
                        ArrayList args = (ArrayList) call.arguments;
                        ((SpellCheckPlugin) handler).initiateSpellCheck((String) args.get(0), (String) args.get(1), result);
                    } else {
                        result.notImplemented();
                    }
            }
        } catch (Exception e) {
            // Any exception becomes an error reply here; the engine's spell-check channel catches
            // only IllegalStateException.
            result.error("error", e.getMessage(), null);
        }
    }
}
