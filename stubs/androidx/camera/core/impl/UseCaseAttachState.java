// Stand-in for CameraX's UseCaseAttachState.
package androidx.camera.core.impl;

import session.UseCaseState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UseCaseAttachState {
    public final LinkedHashMap<String, UseCaseState> attachInfo = new LinkedHashMap<>();

    public List<String> activeAndAttached() {
        List<String> tags = new ArrayList<>();
        for (Map.Entry<String, UseCaseState> e : attachInfo.entrySet()) {
            if (e.getValue().active && e.getValue().attached) tags.add(e.getKey());
        }
        return tags;
    }
}
