// Stand-in for CameraX's CameraRepository.
package I;

import java.util.LinkedHashMap;
import java.util.List;

public class L_2 implements j0_2 {
    public final v.o_2 factory;
    public final LinkedHashMap<String, Object> cameras = new LinkedHashMap<>();

    public L_2(v.o_2 factory) {
        this.factory = factory;
    }

    /** Rebuilds the camera map from the given ids; an id the factory lacks throws. */
    @Override
    public void a(List<String> cameraIds) {
        LinkedHashMap<String, Object> rebuilt = new LinkedHashMap<>();
        for (String id : cameraIds) {
            if (!factory.a().contains(id)) {
                throw new IllegalArgumentException("Camera " + id + " is not available");
            }
            rebuilt.put(id, factory.characteristics(id));
        }
        cameras.clear();
        cameras.putAll(rebuilt);
    }
}
