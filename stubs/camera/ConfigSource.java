// Stand-in for CameraX's SurfaceConfig source (which combination table is queried).
package camera;

import androidx.camera.core.impl.SurfaceConfig;

public enum ConfigSource {
    FEATURE_COMBINATION_TABLE, CAPTURE_SESSION_TABLES
}
