// Stand-in for CameraX's GroupableFeature: one feature value keyed by a camera characteristic.
package androidx.camera.core.featuregroup;

import android.hardware.camera2.CameraCharacteristics;

public class GroupableFeature {
    public final String name;
    public final CameraCharacteristics.Key<int[]> key;
    public final int value;

    public GroupableFeature(String name, CameraCharacteristics.Key<int[]> key, int value) {
        this.name = name;
        this.key = key;
        this.value = value;
    }

    public boolean isSupported(common.FeatureRequest request, androidx.camera.core.impl.CameraInfoInternal details) {
        return details.supports(key, value);
    }

    @Override
    public String toString() {
        return name;
    }
}
