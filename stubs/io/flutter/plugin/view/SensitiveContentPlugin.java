// Stand-in for the Flutter engine's SensitiveContentPlugin: content sensitivity of the Flutter view by id.
package io.flutter.plugin.view;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.handlers.MultiAdapter;

public class SensitiveContentPlugin {
    public final Activity activity;

    public SensitiveContentPlugin(Activity activity, MultiAdapter sensitiveContentChannel) {
        this.activity = activity;
        sensitiveContentChannel.target = this;
    }

    private View view(int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("FlutterView with ID " + viewId + " not found");
        }
        return view;
    }

    public void setContentSensitivity(int viewId, int level) {
        view(viewId).setContentSensitivity(level);
    }

    public int getContentSensitivity(int viewId) {
        return view(viewId).getContentSensitivity();
    }

    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= 35;
    }
}
