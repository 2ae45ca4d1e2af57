// Stand-in for CameraX's CameraIdentifier.
package androidx.camera.core;

import java.util.List;
import java.util.Objects;

public final class CameraIdentifier {
    public final List<String> ids;
    public final Object compatibilityId;

    public CameraIdentifier(List<String> ids, Object compatibilityId) {
        this.ids = ids;
        this.compatibilityId = compatibilityId;
    }

    public String getCameraId() {
        return ids.get(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CameraIdentifier && ((CameraIdentifier) o).ids.equals(ids) && Objects.equals(((CameraIdentifier) o).compatibilityId, compatibilityId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ids, compatibilityId);
    }

    @Override
    public String toString() {
        return "CameraIdentifier" + ids;
    }
}
