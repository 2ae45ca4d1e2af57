// Stand-in for CameraX's UseCaseAttachState.UseCaseAttachInfo.
package session;

import androidx.camera.core.impl.UseCaseAttachState;

public class UseCaseState {
    public boolean active;
    public boolean attached;

    public UseCaseState(boolean active, boolean attached) {
        this.active = active;
        this.attached = attached;
    }
}
