// Stand-in for the Flutter embedding's FlutterView (a plain FrameLayout here).
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike Flutter's FlutterView, this builds no render surface and attaches to no engine.
 */
public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
