package app.channel;

import kotlin.jvm.internal.Intrinsics;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Ignores both callbacks and keeps no reference to the binder.
 */
public final class NoopServiceConnection implements ServiceConnection {
   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      Intrinsics.checkNotNullParameter(componentName, "className");
      Intrinsics.checkNotNullParameter(iBinder, "service");
   }

   @Override
   public final void onServiceDisconnected(ComponentName className) {
      Intrinsics.checkNotNullParameter(className, "className");
   }
}
