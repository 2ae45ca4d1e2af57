// Stand-in for the camera plugin's CameraProperties (reads one camera's characteristics).
package io.flutter.plugins.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class CameraProperties {
    public final String cameraId;
    public Object characteristics;

    public CameraProperties(String cameraId, CameraManager manager) throws CameraAccessException {
        this.cameraId = cameraId;
        this.characteristics = manager.getCameraCharacteristics(cameraId);
    }
}
