// Stand-in for CameraX's CameraFactory.
package androidx.camera.core.impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CameraFactory {
    public final CameraManager manager;
    public final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public CameraFactory(CameraManager manager) {
        this.manager = manager;
    }

    /** Takes the new id list; an id the CameraManager lacks throws and leaves the ids unchanged. */
    public void onCameraIdsUpdated(List<String> cameraIds) throws CameraAccessException {
        List<String> known = Arrays.asList(manager.getCameraIdList());
        for (String id : cameraIds) {
            if (!known.contains(id)) {
                throw new IllegalArgumentException("Unknown camera " + id);
            }
        }
        ids.clear();
        ids.addAll(cameraIds);
    }

    public Set<String> getAvailableCameraIds() {
        return ids;
    }

    public Object characteristics(String id) {
        try {
            return manager.getCameraCharacteristics(id);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
