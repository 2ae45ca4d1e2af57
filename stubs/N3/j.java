// Stand-in for Flutter's PlatformChannel.DeviceOrientation.
package N3;

public enum j {
    PORTRAIT_UP, PORTRAIT_DOWN, LANDSCAPE_LEFT, LANDSCAPE_RIGHT
}
