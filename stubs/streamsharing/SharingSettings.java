// Stand-in for CameraX's StreamSharingConfig.
package streamsharing;

import camera.Settings;
import camera.SettingsBundle;

public class SharingSettings implements camera.UseCaseSettings, camera.SettingsHolder {
    public final SettingsBundle config;

    public SharingSettings(SettingsBundle config) {
        this.config = config;
    }

    @Override
    public Settings getConfig() {
        return config;
    }
}
