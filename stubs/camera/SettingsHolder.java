// Stand-in for CameraX's ReadableConfig holder (getConfig).
package camera;

import androidx.camera.core.impl.ReadableConfig;

import androidx.camera.core.impl.Config;

public interface SettingsHolder {
    Config getConfig();
}
