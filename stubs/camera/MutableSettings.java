// Stand-in for CameraX's MutableConfig.
package camera;

public interface MutableSettings extends ReadableSettings {
    void insert(SettingKey key, Object value);
}
