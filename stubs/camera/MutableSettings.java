// Stand-in for CameraX's MutableConfig.
package camera;

import androidx.camera.core.impl.Config;

import androidx.camera.core.impl.ReadableConfig;

public interface MutableSettings extends ReadableConfig {
    void insert(Config.Option key, Object value);
}
