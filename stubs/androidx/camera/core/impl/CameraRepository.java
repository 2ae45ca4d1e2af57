// Stand-in for CameraX's CameraRepository.
package androidx.camera.core.impl;

import camera.CamerasUpdatedListener;

import java.util.LinkedHashMap;
import java.util.List;

public class CameraRepository implements CamerasUpdatedListener {
    public final CameraFactory factory;
    public final LinkedHashMap<String, Object> cameras = new LinkedHashMap<>();

    public CameraRepository(CameraFactory factory) {
        this.factory = factory;
    }

    /** Rebuilds the camera map from the given ids; an id the factory lacks throws. */
    @Override
    public void onCamerasUpdated(List<String> cameraIds) {
        LinkedHashMap<String, Object> rebuilt = new LinkedHashMap<>();
        for (String id : cameraIds) {
            if (!factory.getAvailableCameraIds().contains(id)) {
                throw new IllegalArgumentException("Camera " + id + " is not available");
            }
            rebuilt.put(id, factory.characteristics(id));
        }
        cameras.clear();
        cameras.putAll(rebuilt);
    }
}
