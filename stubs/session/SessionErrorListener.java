// Stand-in for CameraX's SessionConfig.ErrorListener.
package session;

import androidx.camera.core.impl.SessionConfig;

public interface SessionErrorListener {
    void onError(SessionConfig settings, SessionErrorType type);
}
