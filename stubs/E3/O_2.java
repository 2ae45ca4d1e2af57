// Stand-in for the Flutter engine's TextInputPlugin.InputTarget.
package E3;

import io.flutter.plugin.editing.i_2;

public class O_2 {
    public final i_2 c;
    public final int d;

    public O_2(i_2 type, int id) {
        this.c = type;
        this.d = id;
    }
}
