// Stand-in for CameraX's UseCaseConfig.
package androidx.camera.core.impl;

import camera.SettingKey;

public interface UseCaseConfig {
    SettingKey CAPTURE_TYPE = new SettingKey("camerax.core.useCase.captureType");
}
