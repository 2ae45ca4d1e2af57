// Stand-in for CameraX's SessionConfig.SessionError.
package session;

import androidx.camera.core.impl.SessionConfig;

public enum SessionErrorType {
    SESSION_ERROR_SURFACE_NEEDS_RESET, SESSION_ERROR_UNKNOWN
}
