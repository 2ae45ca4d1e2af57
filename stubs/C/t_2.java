// Stand-in for CameraX's CameraIdentifier.
package C;

import java.util.List;
import java.util.Objects;

public final class t_2 {
    public final List<String> ids;
    public final Object compatibilityId;

    public t_2(List<String> ids, Object compatibilityId) {
        this.ids = ids;
        this.compatibilityId = compatibilityId;
    }

    public String a() {
        return ids.get(0);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t_2 && ((t_2) o).ids.equals(ids) && Objects.equals(((t_2) o).compatibilityId, compatibilityId);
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
