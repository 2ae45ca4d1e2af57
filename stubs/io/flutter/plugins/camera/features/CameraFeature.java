// Stand-in for the camera plugin's CameraFeature base class.
package io.flutter.plugins.camera.features;

import android.hardware.camera2.CaptureRequest;

/**
 * Keeps only updateBuilder and takes no type parameter, whereas the camera plugin's generic
 * CameraFeature also declares getDebugName, getValue, setValue and checkIsSupported.
 */
public abstract class CameraFeature {
    public final io.flutter.plugins.camera.CameraProperties cameraProperties;

    public CameraFeature(io.flutter.plugins.camera.CameraProperties cameraProperties) {
        this.cameraProperties = cameraProperties;
    }

    public abstract void updateBuilder(CaptureRequest.Builder builder);
}
