// Stand-in for the Flutter engine's AccessibilityBridge message handler (holds the bridge).
package io.flutter.view;

public class a_2 {
    public final Object a;

    public a_2(p_2 bridge) {
        this.a = bridge;
    }
}
