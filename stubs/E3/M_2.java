// Stand-in for the Flutter engine's cursor-name to pointer-icon map (MouseCursorPlugin).
package E3;

import java.util.HashMap;

public class M_2 extends HashMap<String, Integer> {
    public M_2(int unused) {
        super();
    }
}
