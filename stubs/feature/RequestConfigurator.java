// Stand-in for the camera plugin's CameraFeature base class.
package feature;

import android.hardware.camera2.CaptureRequest;

public abstract class RequestConfigurator {
    public final camera.Mutex cameraProperties;

    public RequestConfigurator(camera.Mutex cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    public abstract void configureRequest(CaptureRequest.Builder builder);
}
