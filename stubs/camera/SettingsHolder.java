// Stand-in for CameraX's ReadableConfig holder (getConfig).
package camera;

public interface SettingsHolder {
    Settings getConfig();
}
