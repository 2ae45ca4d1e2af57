// Stand-in for CameraX's SurfaceConfig.ConfigType.
package camera;

import androidx.camera.core.impl.SurfaceConfig;

public enum StreamType {
    PRIV, YUV, JPEG, JPEG_R, RAW
}
