// Stand-in for CameraX's camera-presence dependent listener (onCamerasUpdated).
package I;

import java.util.List;

public interface j0_2 {
    void a(List<String> cameraIds);
}
