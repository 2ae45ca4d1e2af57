// Stand-in for the Flutter engine's FlutterRenderer: display listeners and the first-frame signal.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

public class FlutterRenderer {
    public final List<FlutterUiDisplayListener> listeners = new ArrayList<>();
    public boolean displaying;

    public void addIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.add(listener);
        if (displaying) {
            listener.onFlutterUiDisplayed();
        }
    }

    public void removeIsDisplayingFlutterUiListener(FlutterUiDisplayListener listener) {
        listeners.remove(listener);
    }

    /** Engine side: the first frame was rendered. */
    public void onFirstFrame() {
        // Nothing here sets displaying back to false or calls onFlutterUiNoLongerDisplayed, as
        // Flutter's renderer does when its surface stops.
        displaying = true;
        for (FlutterUiDisplayListener listener : new ArrayList<>(listeners)) {
            listener.onFlutterUiDisplayed();
        }
    }
}
