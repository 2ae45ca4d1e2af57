// Stand-in for CameraX's camera presence error.
package camera;

public class PresenceError extends Exception {
    public PresenceError(Throwable cause) {
        super(cause);
    }
}
