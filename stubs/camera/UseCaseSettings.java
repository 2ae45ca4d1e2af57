// Stand-in for CameraX's UseCaseConfig.
package camera;

public interface UseCaseSettings {
    SettingKey CAPTURE_TYPE = new SettingKey("camerax.core.useCase.captureType");
}
