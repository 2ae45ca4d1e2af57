// Stand-in for CameraX's UseCaseConfig.Builder.
package camera;

import androidx.camera.core.impl.UseCaseConfig;

import androidx.camera.core.impl.ReadableConfig;

public interface SettingsBuilder {
    UseCaseConfig createPlugin();

    ReadableConfig getCameraConfig();
}
