/*
 * Each listen registers a fresh global layout listener on the bound activity's root view, handing
 * it the root, the plugin and the sink. While activityPluginBinding is null, nothing is registered
 * and the sink receives no events.
 */
package app.keyboard;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import app.host.HostContext;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import io.flutter.plugin.common.EventChannel;

/**
 * The keyboard-height plugin's stream handler: on listen, reports keyboard height changes of the
 * activity's root view to the sink.
 */
public class KeyboardHeightPlugin implements EventChannel.StreamHandler {
    private static final String TAG = "KeyboardHeightPlugin";

    public ActivityPluginBinding activityPluginBinding;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        if (activityPluginBinding == null) {
            return;
        }
        // The binding must be a HostContext, otherwise this throws ClassCastException.
        Activity activity = ((HostContext) activityPluginBinding).context;
        View root = activity.getWindow().getDecorView().getRootView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardHeightListener(root, this, events));
        Log.d(TAG, "keyboard height listener registered");
    }

    @Override
    public void onCancel(Object arguments) {
    }
}
