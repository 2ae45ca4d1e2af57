// Stand-in for CameraX's CameraInfoInternal: the feature values a camera supports, read from its CameraCharacteristics.
package androidx.camera.core.impl;

import android.hardware.camera2.CameraCharacteristics;

public class CameraInfoInternal {
    public final CameraCharacteristics characteristics;

    public CameraInfoInternal(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public boolean supports(CameraCharacteristics.Key<int[]> key, int value) {
        int[] values = characteristics == null ? null : characteristics.get(key);
        if (values == null) return false;
        for (int v : values) {
            if (v == value) return true;
        }
        return false;
    }
}
