// Stand-in for CameraX's StreamSharingConfig.
package androidx.camera.core.streamsharing;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;

public class StreamSharingConfig implements androidx.camera.core.impl.UseCaseConfig, camera.SettingsHolder {
    public final MutableOptionsBundle config;

    public StreamSharingConfig(MutableOptionsBundle config) {
        this.config = config;
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
