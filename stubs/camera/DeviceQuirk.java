// Stand-in for CameraX's Quirk marker interface.
package camera;

public interface DeviceQuirk {
}
