// Stand-in for CameraX's SurfaceConfig.ConfigType.
package camera;

public enum StreamType {
    PRIV, YUV, JPEG, JPEG_R, RAW
}
