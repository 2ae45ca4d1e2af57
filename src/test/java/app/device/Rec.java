/*
 * Test double for the Dart side of a channel. Every success, error, missing-method or
 * end-of-stream call is appended to one shared log in arrival order, so tests compare the whole
 * log at once. Static helpers register fake cameras with Robolectric's CameraManager and drain the
 * main looper, which tests must do before checking replies posted there.
 */
package app.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/** Records what the Dart side receives; also adds cameras to Robolectric's CameraManager. */
public class Rec implements MethodChannel.Result, EventChannel.EventSink {
    public final List<Object> log = new ArrayList<>();

    public void success(Object o) { log.add(o); }
    /**
     * Errors are flattened to "code: message", the exact text the scanner tests assert; details
     * are dropped.
     */
    public void error(String code, String msg, Object details) { log.add(code + ": " + msg); }
    public void notImplemented() { log.add("notImplemented"); }
    public void endOfStream() { log.add("end"); }

    /**
     * Cameras build up on the one application-wide manager, so calling this twice in a test yields
     * two ids; the manager is returned so callers can read the ids back.
     */
    static CameraManager camera(String id, int sensor, int facing) {
        CameraManager cm = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CameraCharacteristics.SENSOR_ORIENTATION, sensor);
        shadowOf(cc).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(cm).addCamera(id, cc);
        return cm;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
