// Stand-in for the API 26 NotificationChannel outline class (channel setup).
package compat.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class Api26Helper {
    public static void prepareChannel() {
    }

    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void clearSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
