// Stand-in for CameraX's camera-presence dependent listener (onCamerasUpdated).
package camera;

import java.util.List;

public interface CamerasUpdatedListener {
    void onCamerasUpdated(List<String> cameraIds);
}
