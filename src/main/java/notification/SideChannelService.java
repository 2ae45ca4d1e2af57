/*
 * Starts its own HandlerThread at construction and queues side-channel notifications handed to its
 * handler. A message with what 0 must carry a SideChannelMessage in obj; it is logged and then
 * appended to the deque on that background thread.
 */
package notification;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.util.ArrayDeque;

public final class SideChannelService {
    private static final String TAG = "NotifManCompat";
    public final Context context;
    public final Handler handler;
    public final ArrayDeque<SideChannelMessage> queue = new ArrayDeque<>();

    public SideChannelService(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread("NotificationManagerCompat");
        thread.start();
        handler = new Handler(thread.getLooper(), msg -> {
            if (msg.what != 0) {
                // Returning false leaves any other message code to the Handler's own
                // handleMessage.
                return false;
            }
            SideChannelMessage task = (SideChannelMessage) msg.obj;
            Log.d(TAG, "queued side channel notification " + task.id + " for " + task.packageName);
            queue.add(task);
            return true;
        });
    }
}
