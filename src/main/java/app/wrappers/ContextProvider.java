/*
 * Keeps the application context when one exists and otherwise falls back to the given context. get
 * builds a new wrapper on every call.
 */
package app.wrappers;

import android.content.Context;

public final class ContextProvider {
    public final Context context;

    public ContextProvider(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static ContextProvider get(Context context) {
        return new ContextProvider(context);
    }
}
