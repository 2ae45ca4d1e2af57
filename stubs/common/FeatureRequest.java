// Stand-in for CameraX's feature group request (required features and use cases).
package common;

import java.util.List;
import java.util.Set;

public class FeatureRequest {
    public Set features;
    public List useCases;

    public FeatureRequest(Set features, List useCases) {
        this.features = features;
        this.useCases = useCases;
    }
}
