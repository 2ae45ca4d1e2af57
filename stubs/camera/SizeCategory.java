// Stand-in for CameraX's SurfaceConfig.ConfigSize.
package camera;

import androidx.camera.core.impl.SurfaceConfig;

import android.util.Size;

public enum SizeCategory {
    VGA, PREVIEW, RECORD, MAXIMUM, ULTRA_MAXIMUM, NOT_SUPPORT, S720P_16_9, S1440P_4_3;

    public Size resolution() {
        switch (this) {
            case S720P_16_9:
                return new Size(1280, 720);
            case S1440P_4_3:
                return new Size(1920, 1440);
            default:
                return null;
        }
    }
}
