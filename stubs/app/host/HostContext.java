// Stand-in for the Flutter engine's ActivityPluginBinding implementation (holds the Activity).
package app.host;

import android.app.Activity;

import app.plugin.PlatformHost;

public class HostContext implements PlatformHost {
    public final Activity context;

    public HostContext(Activity activity) {
        this.context = activity;
    }
}
