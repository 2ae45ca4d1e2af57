// Stand-in for CameraX's camera2 session capture callback that fans results out to its listeners.
package device;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;

import java.util.HashSet;

public class CaptureCallbackSet extends CameraCaptureSession.CaptureCallback {
    public final HashSet<CaptureResultListener> listeners = new HashSet<>();
    public final Handler handler;

    public CaptureCallbackSet(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        handler.post(new app.media.DispatchRunnable(this, result, 10));
    }
}
