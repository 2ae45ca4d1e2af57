// Stand-in for the Flutter engine's ActivityPluginBinding implementation (holds the Activity).
package app.host;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class HostContext implements ActivityPluginBinding {
    public final Activity context;

    public HostContext(Activity activity) {
        this.context = activity;
    }
}
