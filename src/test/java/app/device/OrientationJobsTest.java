/*
 * Robolectric tests for CameraOrientationController and its ScreenOrientation helper. setUp
 * registers two cameras, records each call sent on the camera plugin's platform channel as method
 * name plus arguments, and starts a host activity. Opening a camera is expected to send the
 * current orientation once and listen for configuration changes until close. Other tests check the
 * rotation values per lens and how display rotation maps to device orientation.
 */
package app.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import io.flutter.plugins.camera.CameraProperties;
import common.EventChannel;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.embedding.engine.systemchannels.PlatformChannel.DeviceOrientation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrientationJobsTest {
    final List<String> sent = new ArrayList<>();
    CameraManager cm;
    EventChannel messenger;
    Activity host;

    @Before
    public void setUp() {
        Rec.camera("0", 90, 1);
        // cm keeps the manager returned after both cameras are registered.
        cm = Rec.camera("1", 270, 0);
        DartExecutor dart = new DartExecutor();
        // Each outgoing call is stored as its method name followed by its arguments' string form.
        dart.setDartHandler("plugins.flutter.io/camera_android/fromPlatform",
                (MethodChannel.MethodCallHandler) (call, r) -> sent.add(call.method + call.arguments));
        messenger = new EventChannel(dart, new Handler(Looper.getMainLooper()));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    ScreenOrientation open(String id) throws Exception {
        CameraOrientationController c = new CameraOrientationController(new CameraProperties(id, cm), host, messenger);
        // The looper is idled before returning, so the orientation posted at opening has already
        // been sent.
        Rec.idle();
        return c.orientationHelper;
    }

    @Test
    public void j01_openingCameraTracksAndSendsOrientation() throws Exception {
        open("0");
        assertEquals(List.of("orientation_changed{orientation=portraitUp}"), sent);
        // Opening also registers a receiver for configuration-change broadcasts.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED)));
    }

    @Test
    public void j02_orientationChangeIsSentOnce() throws Exception {
        open("0");
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(host.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        for (int i = 0; i < 2; i++) {
            host.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
            Rec.idle();
        }
        // The same landscape change is broadcast twice but sent once, so an unchanged orientation
        // is never resent.
        assertEquals(List.of("orientation_changed{orientation=portraitUp}",
                "orientation_changed{orientation=landscapeRight}"), sent);
    }

    @Test
    public void closedControllerStopsTrackingOrientation() throws Exception {
        CameraOrientationController c = new CameraOrientationController(new CameraProperties("0", cm), host, messenger);
        // Closed before any idling, so the portraitUp posted at construction still arrives
        // afterwards.
        c.close();
        RuntimeEnvironment.setQualifiers("+land");
        host.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        Rec.idle();
        assertEquals(List.of("orientation_changed{orientation=portraitUp}"), sent);
        // After close, the landscape change sends nothing and the configuration-change receiver is
        // gone.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED)));
    }

    @Test
    public void j03_videoAndPhotoRotationPerLens() throws Exception {
        ScreenOrientation back = open("0"), front = open("1");
        // Four blocks of four, indexed by DeviceOrientation ordinal: back camera rotation, front
        // camera rotation, back rotation, then front rotation.
        int[] got = new int[16];
        for (DeviceOrientation o : DeviceOrientation.values()) {
            int k = o.ordinal();
            got[k] = back.computeCameraRotation(o);
            got[4 + k] = front.computeCameraRotation(o);
            got[8 + k] = back.computeRotation(o);
            got[12 + k] = front.computeRotation(o);
        }
        // Both methods agree per lens here: the back lens gives 90, 270, 0, 180 and the front lens
        // 270, 90, 0, 180.
        assertArrayEquals(new int[]{90, 270, 0, 180, 270, 90, 0, 180, 90, 270, 0, 180, 270, 90, 0, 180}, got);
        // A null orientation gives each lens its first value, the same as portrait up.
        assertEquals(90, back.computeCameraRotation(null));
        assertEquals(270, front.computeRotation(null));
    }

    @Test
    public void portraitUpsideDownFollowsDisplayRotation() throws Exception {
        ScreenOrientation back = open("0");
        shadowOf(host.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_180);
        // A display turned 180 degrees reads as PORTRAIT_DOWN.
        assertEquals(DeviceOrientation.PORTRAIT_DOWN, back.currentOrientation());
    }
}
