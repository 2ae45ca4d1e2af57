/*
 * Posts or removes the notification for one download, keyed by its id. showNotification sets the
 * shared static channelId once, then either cancels the notification for the cancel status or
 * builds one whose text and tap action depend on the status. A running download gets a pause
 * broadcast and a progress bar, success gets an install broadcast, and paused and failed get a
 * restart broadcast. Any other status gets an indeterminate bar with no tap action. On API 26 and
 * later the channel is created with lights, vibration and sound off before the notification is
 * posted or sent via the side channel.
 */
package app.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Build;

import compat.api.Api26Helper;

import upgrade.DownloadStatus;

public abstract class DownloadNotifier {
    public static String channelId;

    public static void showNotification(Context context, int id, String name, boolean indeterminate, Double percent, String detail, int status) {
        // channelId is static and set once per process, so later calls reuse it even when given a
        // different context.
        if (DownloadNotifier.channelId == null) {
            try {
                DownloadNotifier.channelId = context.getPackageName() + "_notification";
            } catch (Exception e) {
                // If reading the package name throws, a fixed name is used so the channel id is
                // never null.
                e.printStackTrace();
                DownloadNotifier.channelId = "r_upgrade_notification";
            }
        }
        // Cancel returns early: it removes notification id, posts nothing and leaves the channel
        // untouched.
        if (status == DownloadStatus.STATUS_CANCEL.code()) {
            new notification.NotificationHelper(context).manager.cancel(null, id);
            return;
        }

        // FLAG_UPDATE_CURRENT makes a repeat call with the same request code replace the extras of
        // the existing PendingIntent.
        int pendingIntentFlags = getPendingIntentFlags();

        notification.NotificationBuilder notificationBuilder;
        if (status == DownloadStatus.STATUS_RUNNING.code()) {
            Intent intent = new Intent();
            intent.setAction("com.example.r_upgrade.RECEIVER_PAUSE");
            intent.putExtra("id", id);
            intent.putExtra("packages", context.getPackageName());
            // The download id is the request code, so each download keeps its own PendingIntent
            // rather than sharing one.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, pendingIntentFlags);
            // percent must be non-null for the running status because it is unboxed here; the
            // fraction is truncated, so 42.9 shows as 42.
            int value = percent.intValue();
            notificationBuilder = new notification.NotificationBuilder(context, channelId);
            notificationBuilder.notification.icon = context.getApplicationInfo().icon;

            notificationBuilder.contentTitle = notification.NotificationBuilder.toText(name);
            // In indeterminate mode the detail text is replaced by an empty string.
            notificationBuilder.contentText = notification.NotificationBuilder.toText(indeterminate ? "" : detail);

            notificationBuilder.contentIntent = pi;
            // With indeterminate set, max and progress are both 0; otherwise progress is shown out
            // of 100.
            notificationBuilder.progressMax = (indeterminate ? 0 : 100);
            notificationBuilder.progress = (indeterminate ? 0 : value);
            notificationBuilder.indeterminate = indeterminate;

        } else if (status == DownloadStatus.STATUS_SUCCESSFUL.code()) {
            Intent intent = new Intent();
            intent.setAction("com.example.r_upgrade.DOWNLOAD_INSTALL");
            // The install intent carries the id under download_id, unlike the pause and restart
            // intents, which use id.
            intent.putExtra("download_id", id);
            intent.putExtra("packages", context.getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, pendingIntentFlags);

            notificationBuilder = new notification.NotificationBuilder(context, channelId);
            notificationBuilder.notification.icon = context.getApplicationInfo().icon;
            notificationBuilder.contentTitle = notification.NotificationBuilder.toText(name);
            notificationBuilder.contentIntent = pi;

            notificationBuilder.contentText = notification.NotificationBuilder.toText(context.getResources().getString(R.string.install_tip));

        } else if (status == DownloadStatus.STATUS_PAUSED.code()) {
            Intent intent = new Intent();
            intent.setAction("com.example.r_upgrade.RECEIVER_RESTART");
            intent.putExtra("id", id);
            intent.putExtra("packages", context.getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, pendingIntentFlags);

            notificationBuilder = new notification.NotificationBuilder(context, channelId);
            notificationBuilder.notification.icon = context.getApplicationInfo().icon;
            notificationBuilder.contentTitle = notification.NotificationBuilder.toText(name);
            notificationBuilder.contentIntent = pi;


            notificationBuilder.contentText = notification.NotificationBuilder.toText(context.getResources().getString(R.string.pause_tip));

        }else if (status == DownloadStatus.STATUS_FAILED.code()) {
            // Failed sends the same restart action as paused; the two differ only in the text
            // shown.
            Intent intent = new Intent();
            intent.setAction("com.example.r_upgrade.RECEIVER_RESTART");
            intent.putExtra("id", id);
            intent.putExtra("packages", context.getPackageName());
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, pendingIntentFlags);

            notificationBuilder = new notification.NotificationBuilder(context, channelId);
            notificationBuilder.notification.icon = context.getApplicationInfo().icon;
            notificationBuilder.contentTitle = notification.NotificationBuilder.toText(name);
            notificationBuilder.contentIntent = pi;

            notificationBuilder.contentText = notification.NotificationBuilder.toText(context.getResources().getString(R.string.fail_tip));
        } else {
            // Any unlisted status gets no content intent and no text, only an indeterminate bar.
            notificationBuilder = new notification.NotificationBuilder(context, channelId);
            notificationBuilder.notification.icon = context.getApplicationInfo().icon;
            notificationBuilder.contentTitle = notification.NotificationBuilder.toText(name);
            notificationBuilder.progressMax = 0;
            notificationBuilder.progress = 0;
            notificationBuilder.indeterminate = true;

        }

        Notification build = notificationBuilder.build();

        notification.NotificationHelper notificationHelper = new notification.NotificationHelper(context);

        // The channel setup runs on every call from API 26, with channelId used as both the
        // channel id and its name.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            Api26Helper.prepareChannel();
            NotificationChannel upgrade = Api26Helper.createChannel(channelId, channelId);
            Api26Helper.disableLights(upgrade);
            Api26Helper.disableVibration(upgrade);
            Api26Helper.clearSound(upgrade);

            manager.createNotificationChannel(upgrade);
        }
        BaseBundle extras = build.extras;
        NotificationManager nm = notificationHelper.manager;
        // When the built extras request the side channel, the notification is queued as a
        // SideChannelMessage and any directly posted copy with this id is cancelled; otherwise it
        // is posted under id.
        if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
            notification.SideChannelMessage task = new notification.SideChannelMessage(context.getPackageName(), id, build);
            // The lock makes the lazy creation of the shared service happen once even with
            // concurrent callers; the service is built from the application context.
            synchronized (notification.NotificationHelper.sideChannelLock) {
                if (notification.NotificationHelper.sideChannelService == null) {
                    notification.NotificationHelper.sideChannelService = new notification.SideChannelService(context.getApplicationContext());
                }
                notification.NotificationHelper.sideChannelService.handler.obtainMessage(0, task).sendToTarget();
            }

            nm.cancel(null, id);
        } else {
            nm.notify(null, id, build);
        }
        return;

    }

    /**
     * Returns FLAG_UPDATE_CURRENT, adding FLAG_IMMUTABLE from API 31, where PendingIntents must
     * declare their mutability.
     */
    public static int getPendingIntentFlags() {
        int pendingIntentFlags;
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        return pendingIntentFlags;
    }

}
