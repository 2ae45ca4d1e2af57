// Stand-in for CameraX's UseCaseConfig.
package androidx.camera.core.impl;


public interface UseCaseConfig {
    Config.Option OPTION_CAPTURE_TYPE = new Config.Option("camerax.core.useCase.captureType");

    public interface Builder {
        UseCaseConfig createPlugin();

        ReadableConfig getCameraConfig();
    }
}
