/*
 * Immutable message naming a target package, a notification id and the Notification to post, as
 * carried in a handler message's obj field.
 */
package notification;

import android.app.Notification;

public final class SideChannelMessage {
    public final String packageName;
    public final int id;
    public final Notification notification;

    public SideChannelMessage(String packageName, int id, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
