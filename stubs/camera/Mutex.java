// Stand-in for the camera plugin's CameraProperties (reads one camera's characteristics).
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

public class Mutex {
    public final String cameraId;
    public Object characteristics;

    public Mutex(String cameraId, CameraManager manager) throws CameraAccessException {
        this.cameraId = cameraId;
        this.characteristics = manager.getCameraCharacteristics(cameraId);
    }
}
