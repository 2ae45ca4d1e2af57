// Stand-in for CameraX's TargetConfig options.
package androidx.camera.core.internal;

import camera.SettingKey;

public interface TargetConfig {
    SettingKey TARGET_CLASS = new SettingKey("camerax.core.target.class");
    SettingKey TARGET_NAME = new SettingKey("camerax.core.target.name");
}
