// Stand-in for the R8 API-29 outline of Context.bindService with an Executor.
package io.flutter.plugin.platform;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public final class q_2 {
    public static boolean q(Context context, Intent intent, Executor executor, ServiceConnection connection) {
        return context.bindService(intent, 4225, executor, connection);
    }
}
