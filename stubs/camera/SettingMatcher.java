// Stand-in for CameraX's Config.OptionMatcher.
package camera;

import androidx.camera.core.impl.Config;

public interface SettingMatcher {
    boolean matches(SettingKey key);
}
