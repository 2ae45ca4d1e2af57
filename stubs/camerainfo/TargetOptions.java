// Stand-in for CameraX's TargetConfig options.
package camerainfo;

import camera.SettingKey;

public interface TargetOptions {
    SettingKey TARGET_CLASS = new SettingKey("camerax.core.target.class");
    SettingKey TARGET_NAME = new SettingKey("camerax.core.target.name");
}
