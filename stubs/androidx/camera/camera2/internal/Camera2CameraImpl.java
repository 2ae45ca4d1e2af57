// Stand-in for CameraX's Camera2CameraImpl (use case tracking and session refresh).
package androidx.camera.camera2.internal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Camera2CameraImpl {
    public final androidx.camera.core.impl.UseCaseAttachState useCaseTracker = new androidx.camera.core.impl.UseCaseAttachState();
    public List<String> sessionUseCases = new ArrayList<>();

    public void debugLog(String message, Throwable t) {
        Log.d("Camera2CameraImpl", message, t);
    }

    public void refreshSession() {
        sessionUseCases = useCaseTracker.activeAndAttached();
    }
}
