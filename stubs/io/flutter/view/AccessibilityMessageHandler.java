// Stand-in for the Flutter engine's AccessibilityBridge message handler (holds the bridge).
package io.flutter.view;

public class AccessibilityMessageHandler {
    public final Object bridge;

    public AccessibilityMessageHandler(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }
}
