// Stand-in for AndroidX core's ViewCompat static view map.
package view;

import java.util.WeakHashMap;

public class ViewUtils {
    public static WeakHashMap viewMap = new WeakHashMap();
}
