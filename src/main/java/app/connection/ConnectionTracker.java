/*
 * Binds and unbinds a service connection through a given context. Before binding an intent that
 * names an explicit component, bind looks up that package's application info and refuses when the
 * package is marked stopped. If the package is not found, binding goes ahead anyway. unbind calls
 * unbindService and swallows the exceptions it can raise.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import compat.api.Api29Helper;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

import connection.ServiceConnectionState;

import app.wrappers.ContextProvider;

public final class ConnectionTracker {
    public static final Object lock = new Object();
    public static volatile ConnectionTracker instance;

    /**
     * A failed unbind, such as for a connection that was never bound, returns silently because all
     * three exception types are caught and ignored.
     */
    public final void unbind(Context context, ServiceConnectionState serviceConnectionState) {
        try {
            context.unbindService(serviceConnectionState);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException ignored) {
        }
    }

    /**
     * Returns false without binding only for a stopped package; otherwise returns the chosen bind
     * call's result. An intent without a component skips the stopped check.
     */
    public final boolean bind(Context context, String tag, Intent serviceIntent, ServiceConnectionState serviceConnectionState, Executor executor) {
        boolean bound;
        ComponentName component = serviceIntent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                if ((ContextProvider.get(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        // Api29Helper.bindService is used only with a non-null executor on API 29 or later. Every
        // other case uses bindService with flags 4225.
        if (!(executor == null) && Build.VERSION.SDK_INT >= 29) {
            bound = Api29Helper.bindService(context, serviceIntent, executor, serviceConnectionState);
        } else {
            bound = context.bindService(serviceIntent, serviceConnectionState, 4225);
        }
        return bound;
    }
}
