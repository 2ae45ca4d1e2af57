package logging;

import android.util.Log;

public final class Logger {
    private static Logger instance;

    public static synchronized Logger getInstance() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
