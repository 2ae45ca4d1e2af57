// Stand-in for the Flutter engine's TextInputPlugin.InputTarget and its Type.
package io.flutter.plugin.editing;

public class InputTarget {
    public final Type type;
    public final int id;

    public InputTarget(Type type, int id) {
        this.type = type;
        this.id = id;
    }

    public enum Type {
        NO_TARGET,
        FRAMEWORK_CLIENT,
        VIRTUAL_DISPLAY_PLATFORM_VIEW,
        PHYSICAL_DISPLAY_PLATFORM_VIEW
    }
}
