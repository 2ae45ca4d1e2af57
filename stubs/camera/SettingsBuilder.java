// Stand-in for CameraX's UseCaseConfig.Builder.
package camera;

public interface SettingsBuilder {
    UseCaseSettings createPlugin();

    ReadableSettings getCameraConfig();
}
