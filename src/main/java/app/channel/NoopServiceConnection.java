/*
 * ServiceConnection whose callbacks do nothing beyond rejecting null arguments: a null component
 * name or binder throws from Intrinsics.checkNotNullParameter, and otherwise connecting and
 * disconnecting have no effect.
 */
package app.channel;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class NoopServiceConnection implements ServiceConnection {
   @Override
   public final void onServiceConnected(ComponentName className, IBinder service) {
      Intrinsics.checkNotNullParameter(className, "className");
      Intrinsics.checkNotNullParameter(service, "service");
   }

   @Override
   public final void onServiceDisconnected(ComponentName className) {
      Intrinsics.checkNotNullParameter(className, "className");
   }
}
