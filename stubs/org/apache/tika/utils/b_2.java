// Stand-in for R8's API-26 NotificationChannel outlines.
package org.apache.tika.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class b_2 {
    public static void n() {
    }

    public static NotificationChannel a(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void o(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void y(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void A(NotificationChannel channel) {
        channel.setSound(null, null);
    }
}
