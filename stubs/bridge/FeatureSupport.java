// Stand-in for CameraX's feature-combination check (isResolvedFeatureGroupSupported).
package bridge;

import featuregroup.GroupFeature;

import java.util.ArrayList;
import java.util.List;

public final class FeatureSupport {
    /** Throws when the camera info is unavailable, or when two selected features set one key to different values. */
    public static void verify(camera.CameraDetails details, common.FeatureRequest request, selection.FeatureSelection selection)
            throws camerainfo.InfoUnavailableException {
        if (details.characteristics == null) {
            throw new camerainfo.InfoUnavailableException("No camera characteristics");
        }
        List<GroupFeature> seen = new ArrayList<>();
        for (Object o : selection.features) {
            GroupFeature f = (GroupFeature) o;
            for (GroupFeature s : seen) {
                if (s.key.equals(f.key) && s.value != f.value) {
                    throw new IllegalArgumentException(s + " conflicts with " + f);
                }
            }
            seen.add(f);
        }
    }
}
