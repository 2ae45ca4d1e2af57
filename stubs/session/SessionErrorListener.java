// Stand-in for CameraX's SessionConfig.ErrorListener.
package session;

public interface SessionErrorListener {
    void onError(SessionSettings settings, SessionErrorType type);
}
