// Stand-in for CameraX's CameraInfoUnavailableException.
package camerainfo;

public class InfoUnavailableException extends Exception {
    public InfoUnavailableException(String message) {
        super(message);
    }
}
