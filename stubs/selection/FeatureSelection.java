// Stand-in for CameraX's ResolvedFeatureGroup.
package selection;

import java.util.Set;

public class FeatureSelection {
    public final Set features;

    public FeatureSelection(Set features) {
        this.features = features;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FeatureSelection && ((FeatureSelection) o).features.equals(features);
    }

    @Override
    public int hashCode() {
        return features.hashCode();
    }
}
