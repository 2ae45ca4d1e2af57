/*
 * Wraps the NotificationManager looked up from a context, next to a process-wide lock object and a
 * static side-channel service slot that starts null.
 */
package notification;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public static final Object sideChannelLock = new Object();
    public static SideChannelService sideChannelService;
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
