package app.device;

import N3.j;

/**
 * Maps each orientation's ordinal to a 1-based case number, so switches do not depend on
 * declaration order.
 */
public abstract class OrientationSwitchMap {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[j.values().length];
      // A missing constant leaves its slot at 0, the default case, instead of failing class
      // initialisation.
      try {
         mapping[j.PORTRAIT_UP.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[j.PORTRAIT_DOWN.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[j.LANDSCAPE_LEFT.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mapping[j.LANDSCAPE_RIGHT.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      $EnumSwitchMapping$0 = mapping;
   }
}
