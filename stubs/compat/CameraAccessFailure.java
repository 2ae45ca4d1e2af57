// Stand-in for CameraX's CameraAccessExceptionCompat.
package compat;

public class CameraAccessFailure extends Exception {
    public CameraAccessFailure(Throwable cause) {
        super(cause);
    }
}
