// Stand-in for CameraX's ReadableConfig.
package camera;

public interface ReadableSettings extends Settings {
}
