/*
 * Static helpers. log appends the throwable's message to the caller's own builder, which stays
 * changed, and logs the result at error level. The rest concatenate, for example formatMessage(5,
 * "count ") gives "count 5".
 */
package app.util;

import android.util.Log;

/** The app's shared log and string helpers. */
public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable e, StringBuilder prefix, String tag) {
        prefix.append(e.getMessage());
        Log.e(tag, prefix.toString());
    }

    public static void logWithValue(int value, String message, String tag) {
        Log.d(tag, message + value);
    }

    public static String formatMessage(int value, String message) {
        return message + value;
    }

    public static String join(String a, String b, String c) {
        return a + b + c;
    }
}
