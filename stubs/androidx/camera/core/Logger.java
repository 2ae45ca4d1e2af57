// Stand-in for CameraX's Logger.
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String msg) {
        // Always logs, whereas CameraX's Logger first checks its minimum log level.
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
