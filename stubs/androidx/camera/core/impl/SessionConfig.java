// Stand-in for CameraX's SessionConfig.
package androidx.camera.core.impl;

public class SessionConfig {

    public interface ErrorListener {
        void onError(SessionConfig settings, SessionError type);
    }

    public enum SessionError {
        SESSION_ERROR_SURFACE_NEEDS_RESET, SESSION_ERROR_UNKNOWN
    }
}
