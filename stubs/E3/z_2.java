// Stand-in for the Flutter engine's FlutterView (a plain FrameLayout here).
package E3;

import android.content.Context;
import android.widget.FrameLayout;

public class z_2 extends FrameLayout {
    public z_2(Context context) {
        super(context);
    }
}
