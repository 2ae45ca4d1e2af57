// Stand-in for AppCompat's display-size helper (Display.getRealSize).
package widget.menu;

import android.graphics.Point;
import android.view.Display;

public class DisplayHelper {
    public static void getRealSize(Display display, Point point) {
        display.getRealSize(point);
    }
}
