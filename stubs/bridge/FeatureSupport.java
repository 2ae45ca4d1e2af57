// Stand-in for CameraX's feature-combination check (isResolvedFeatureGroupSupported).
package bridge;

import androidx.camera.core.featuregroup.GroupableFeature;

import java.util.ArrayList;
import java.util.List;

public final class FeatureSupport {
    /** Throws when the camera info is unavailable, or when two selected features set one key to different values. */
    public static void verify(androidx.camera.core.impl.CameraInfoInternal details, common.FeatureRequest request, selection.FeatureSelection selection)
            throws androidx.camera.core.CameraInfoUnavailableException {
        if (details.characteristics == null) {
            throw new androidx.camera.core.CameraInfoUnavailableException("No camera characteristics");
        }
        List<GroupableFeature> seen = new ArrayList<>();
        for (Object o : selection.features) {
            GroupableFeature f = (GroupableFeature) o;
            for (GroupableFeature s : seen) {
                if (s.key.equals(f.key) && s.value != f.value) {
                    throw new IllegalArgumentException(s + " conflicts with " + f);
                }
            }
            seen.add(f);
        }
    }
}
