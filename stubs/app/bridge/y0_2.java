// Stand-in for CameraX's Logger.
package app.bridge;

import android.util.Log;

public final class y0_2 {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
