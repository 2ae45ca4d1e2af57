// Stand-in for CameraX's camera2 CaptureResultListener.
package device;

import android.hardware.camera2.TotalCaptureResult;

public interface CaptureResultListener {
    boolean onCaptureResult(TotalCaptureResult result);
}
