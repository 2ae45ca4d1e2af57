// Stand-in for the Flutter engine's cursor-name to pointer-icon map (MouseCursorPlugin).
package io.flutter.plugin.mouse;

import java.util.HashMap;

public class SystemCursorMap extends HashMap<String, Integer> {
    /**
     * The int is ignored and the map starts empty; the engine's map is filled with system cursor
     * names.
     */
    public SystemCursorMap(int unused) {
        super();
    }
}
