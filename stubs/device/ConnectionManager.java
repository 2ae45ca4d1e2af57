// Stand-in for CameraX's Camera2CameraImpl (use case tracking and session refresh).
package device;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ConnectionManager {
    public final session.UseCaseTracker useCaseTracker = new session.UseCaseTracker();
    public List<String> sessionUseCases = new ArrayList<>();

    public void debugLog(String message, Throwable t) {
        Log.d("Camera2CameraImpl", message, t);
    }

    public void refreshSession() {
        sessionUseCases = useCaseTracker.activeAndAttached();
    }
}
