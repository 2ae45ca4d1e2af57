// Stand-in for CameraX's Config.OptionMatcher.
package camera;

public interface SettingMatcher {
    boolean matches(SettingKey key);
}
