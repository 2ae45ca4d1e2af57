// Stand-in for CameraX's MutableConfig.
package camera;

import androidx.camera.core.impl.ReadableConfig;

public interface MutableSettings extends ReadableConfig {
    void insert(SettingKey key, Object value);
}
