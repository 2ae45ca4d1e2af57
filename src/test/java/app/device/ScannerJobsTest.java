/*
 * Exercises the scanner-facing glue: how start results, start failures, barcode and stream events,
 * analyze-image answers and permission outcomes become the values a Dart listener sees. Each test
 * feeds objects straight into a dispatcher or runnable and reads the shared Rec log. Replies
 * routed through MainThreadResult are posted to the main looper, so those tests call Rec.idle
 * before asserting.
 */
package app.device;

import static org.junit.Assert.*;
import dev.steenbakker.mobile_scanner.MobileScannerHandler;
import dev.steenbakker.mobile_scanner.NoCamera;
import dev.steenbakker.mobile_scanner.AlreadyStarted;
import dev.steenbakker.mobile_scanner.CameraError;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.TextView;

import app.bluetooth.weight.BleConnectionListener;
import app.channel.ResultDispatcher;
import app.media.DispatchRunnable;
import app.ui.TextViewWrapper;
import channel.ChannelEvent;
import device.Holder;
import scanner.*;
import startup.StartResult;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    final Rec dart = new Rec();

    @Test
    public void j17_startReplyCarriesCameraFacts() throws Exception {
        // Two cameras are registered on the same manager, so numberOfCameras becomes 2, and the
        // sensor orientation read from camera "0" is 90.
        Rec.camera("0", 90, 1);
        CameraManager cm = Rec.camera("1", 270, 0);
        StartResult start = new StartResult();
        start.width = 1280;
        start.height = 720;
        start.textureId = 7;
        start.naturalDeviceOrientation = "portraitUp";
        start.numberOfCameras = cm.getCameraIdList().length;
        start.sensorOrientation = cm.getCameraCharacteristics("0").get(CameraCharacteristics.SENSOR_ORIENTATION);
        start.cameraDirection = 1;
        new ResultDispatcher(new app.channel.MainThreadResult(dart), 1).invoke(start);
        // Nothing is logged yet because MainThreadResult only posts the reply. After idle, the map
        // shows width and height as doubles (1280.0, 720.0), plus fixed
        // handlesCropAndRotation=false and currentTorchState=0 beside the copied fields.
        assertTrue(dart.log.isEmpty());
        Rec.idle();
        assertEquals("[{textureId=7, size={width=1280.0, height=720.0}, naturalDeviceOrientation=portraitUp,"
                + " handlesCropAndRotation=false, sensorOrientation=90, currentTorchState=0, numberOfCameras=2,"
                + " cameraDirection=1}]", dart.log.toString());
    }

    @Test
    public void j18_startFailureRepliesByExceptionType() {
        // Role 2 picks the error code from the exception class; an unlisted type, here
        // IllegalStateException, falls back to the generic error.
        for (Exception e : List.of(new AlreadyStarted(), new CameraError(), new NoCamera(),
                new IllegalStateException())) {
            new ResultDispatcher(new app.channel.MainThreadResult(dart), 2).invoke(e);
        }
        Rec.idle();
        assertEquals(List.of("MOBILE_SCANNER_ALREADY_STARTED_ERROR: The scanner was already started.",
                "MOBILE_SCANNER_CAMERA_ERROR: An error occurred when opening the camera.",
                "MOBILE_SCANNER_NO_CAMERA_ERROR: No cameras available.",
                "MOBILE_SCANNER_GENERIC_ERROR: An unknown error occurred."), dart.log);
    }

    @Test
    public void j19_barcodeEventsReachTheListenerOnly() {
        Map<String, Object> barcodes = Map.of("name", "barcode");
        // Role 18 sends the payload as a success event and role 19 sends the string as a barcode
        // error. With a null sink in the Holder, both are dropped without throwing.
        new DispatchRunnable(new Holder(dart, null), barcodes, 18).run();
        new DispatchRunnable(new Holder(dart, null), "decode failed", 19).run();
        new DispatchRunnable(new Holder(null, null), barcodes, 18).run();
        new DispatchRunnable(new Holder(null, null), "dropped", 19).run();
        assertEquals(List.of(barcodes, "MOBILE_SCANNER_BARCODE_ERROR: decode failed"), dart.log);
    }

    @Test
    public void j20_streamEventIsEncoded() {
        ScanEventStream stream = new ScanEventStream();
        // Sent before onListen, this first event has no sink and is lost; only the second appears,
        // encoded as a name/data map.
        new DispatchRunnable(stream, new ChannelEvent("torchState", 1), 20).run();
        stream.onListen(null, dart);
        new DispatchRunnable(stream, new ChannelEvent("torchState", 1), 20).run();
        assertEquals("[{name=torchState, data=1}]", dart.log.toString());
    }

    @Test
    public void j21_analyzeImageIsAnsweredOnce() {
        MobileScannerHandler scanner = new MobileScannerHandler();
        scanner.pendingResult = dart;
        new DispatchRunnable(scanner, List.of("4006381333931"), 24).run();
        // The first answer clears pendingResult, so this repeat call reaches nobody. Role 21,
        // after re-arming, replies with an error and clears it again.
        new DispatchRunnable(scanner, List.of("again"), 24).run();
        scanner.pendingResult = dart;
        new DispatchRunnable(scanner, "no barcode", 21).run();
        assertNull(scanner.pendingResult);
        assertEquals("[{name=barcode, data=[4006381333931]}, MOBILE_SCANNER_BARCODE_ERROR: no barcode]", dart.log.toString());
    }

    @Test
    public void j22_cameraPermissionReplies() {
        // Null means granted (true) and the denied code gives false. The pending code is an error
        // with its own message, and anything else becomes the generic error.
        for (String code : new String[]{null, "MOBILE_SCANNER_CAMERA_PERMISSION_DENIED",
                "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING", "other"}) {
            new BleConnectionListener(dart).onPermissionResult(code);
        }
        assertEquals(List.of(true, false, "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING: Another request is ongoing"
                + " and multiple requests cannot be handled at once.", "MOBILE_SCANNER_GENERIC_ERROR: An unknown error occurred."), dart.log);
    }

    @Test
    public void j23_emojiHelperWrapsTextView() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // Built from a TextView, the listener's target is a TextViewWrapper holding that same view
        // instance.
        assertSame(tv, ((TextViewWrapper) new BleConnectionListener(tv).target).textView);
    }
}
