package app.channel;

import N4.h_2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Ignores both callbacks and keeps no reference to the binder.
 */
public final class NoopServiceConnection implements ServiceConnection {
   @Override
   public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      h_2.e(componentName, "className");
      h_2.e(iBinder, "service");
   }

   @Override
   public final void onServiceDisconnected(ComponentName className) {
      h_2.e(className, "className");
   }
}
