// Stand-in for CameraX's UseCaseAttachState.
package androidx.camera.core.impl;


import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UseCaseAttachState {
    public final LinkedHashMap<String, UseCaseAttachInfo> attachInfo = new LinkedHashMap<>();

    public List<String> activeAndAttached() {
        List<String> tags = new ArrayList<>();
        for (Map.Entry<String, UseCaseAttachInfo> e : attachInfo.entrySet()) {
            if (e.getValue().active && e.getValue().attached) tags.add(e.getKey());
        }
        return tags;
    }

    public static class UseCaseAttachInfo {
        public boolean active;
        public boolean attached;

        public UseCaseAttachInfo(boolean active, boolean attached) {
            this.active = active;
            this.attached = attached;
        }
    }
}
