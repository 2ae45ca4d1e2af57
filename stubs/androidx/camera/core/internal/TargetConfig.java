// Stand-in for CameraX's TargetConfig options.
package androidx.camera.core.internal;

import androidx.camera.core.impl.Config;


public interface TargetConfig {
    Config.Option OPTION_TARGET_CLASS = new Config.Option("camerax.core.target.class");
    Config.Option OPTION_TARGET_NAME = new Config.Option("camerax.core.target.name");
}
