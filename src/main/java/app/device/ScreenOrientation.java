/*
 * Derives a DeviceOrientation from the activity's display rotation and configuration, and turns an
 * orientation into angles combined with the camera sensor orientation. lastOrientation and
 * configReceiver are shared with the type 0 ActionReceiver, which reads and updates
 * lastOrientation on each configuration change.
 */
package app.device;

import common.EventChannel;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

public final class ScreenOrientation {
   public final Activity context;
   public final boolean inverted;
   public final EventChannel messenger;
   /**
    * Null until the first configuration check runs.
    */
   public DeviceOrientation lastOrientation;
   public final int sensorOrientation;
   public ActionReceiver configReceiver;
   public static final IntentFilter configChangeFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);

   public ScreenOrientation(Activity context, EventChannel messenger, boolean inverted, int sensorOrientation) {
       super();
       this.context = context;
       this.messenger = messenger;
       this.inverted = inverted;
       this.sensorOrientation = sensorOrientation;
   }


   public final DeviceOrientation currentOrientation() {
       int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
           .getDefaultDisplay().getRotation();
       int orientation = context.getResources().getConfiguration().orientation;
       // Configuration orientation 2 is landscape and 1 is portrait. Rotation 0 or 1 yields LEFT
       // or UP, and any other rotation yields RIGHT or DOWN. An undefined orientation falls back
       // to PORTRAIT_UP.
       if (orientation == 2) {
           return rotation == 0 || rotation == 1 ? DeviceOrientation.LANDSCAPE_LEFT : DeviceOrientation.LANDSCAPE_RIGHT;
       }
       if (orientation == 1) {
           return rotation == 0 || rotation == 1 ? DeviceOrientation.PORTRAIT_UP : DeviceOrientation.PORTRAIT_DOWN;
       }
       return DeviceOrientation.PORTRAIT_UP;
   }


   public final int computeCameraRotation(DeviceOrientation orientation) {
        int rotation = 0;
        if (orientation == null) {
            orientation = currentOrientation();
        }
        switch (orientation) {
            case PORTRAIT_UP:
               rotation = 0;
               break;
            case PORTRAIT_DOWN:
               rotation = 180;
               break;
            case LANDSCAPE_LEFT:
               rotation = 270;
               break;
            case LANDSCAPE_RIGHT:
               rotation = 90;
               break;
        }
        // Example: LANDSCAPE_LEFT with sensor 90 gives (270+90+360)%360 = 0, or (-270+90+360)%360
        // = 180 when inverted. For sensor angles of 0 or more, adding 360 keeps the inverted case
        // from going negative.
        return ((inverted ? rotation * -1 : rotation) + sensorOrientation + 360) % 360;
   }

    public final int computeRotation(DeviceOrientation orientation) {
       int rotation = 0;
       if (orientation == null) {
           orientation = currentOrientation();
       }
       // 按方向枚举的声明序号取基准角度
       switch (orientation.ordinal()) {
           case 0:
               rotation = 90;
               break;
           case 1:
               rotation = 270;
               break;
           case 2:
               rotation = inverted ? 180 : 0;
               break;
           case 3:
               rotation = inverted ? 0 : 180;
               break;
       }
       // Example: ordinal 0 with sensor 90 gives (90+90+270)%360 = 90, and ordinal 2, not
       // inverted, gives (0+90+270)%360 = 0.
       return (rotation + sensorOrientation + 270) % 360;
    }
}
