/*
 * Table indexed by DeviceOrientation ordinal, giving 1 to 4 for PORTRAIT_UP, PORTRAIT_DOWN,
 * LANDSCAPE_LEFT and LANDSCAPE_RIGHT; any other constant keeps 0. Each entry is filled in its own
 * try, so a constant missing at runtime skips only that entry.
 */
package app.device;

import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

public abstract class OrientationSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[DeviceOrientation.values().length];
      try {
         mapping[DeviceOrientation.PORTRAIT_UP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[DeviceOrientation.PORTRAIT_DOWN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
