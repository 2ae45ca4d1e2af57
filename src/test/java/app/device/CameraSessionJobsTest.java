/*
 * Robolectric tests for camera session helpers. Every test starts from a fresh fake manager
 * holding camera 0, wired through a factory, repository, presence source and provider. They cover
 * zoom failure in AutoZoomCallback, capture-result fan-out in CaptureCallbackSet, several
 * DispatchRunnable kinds that release surfaces, detach use cases, report errors or close a
 * processor, and how the provider and repository follow cameras appearing, disappearing or failing
 * to list.
 */
package app.device;

import androidx.camera.core.impl.UseCaseAttachState;

import static org.junit.Assert.*;
import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.camera.core.impl.SessionConfig;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.bridge.AutoZoomCallback;
import app.bridge.AutoZoomController;
import app.handlers.MultiAdapter;
import app.media.DispatchRunnable;
import androidx.camera.core.CameraIdentifier;
import androidx.camera.camera2.internal.Camera2PresenceSrc;
import camera.CaptureProcessor;
import camera.PresenceError;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraManagerCompat;
import device.*;
import camera.CameraPresenceProvider;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.CameraFactory;

import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTotalCaptureResult;

@RunWith(RobolectricTestRunner.class)
public class CameraSessionJobsTest {
    /**
     * Rec.camera registers a camera id on the shadowed manager and returns that manager.
     */
    CameraManager cm = Rec.camera("0", 90, 1);
    CameraFactory factory = new CameraFactory(cm);
    CameraRepository repository = new CameraRepository(factory);
    Camera2PresenceSrc source = new Camera2PresenceSrc(new CameraManagerCompat(cm));
    /**
     * The provider links the factory, the repository and the presence source.
     */
    CameraPresenceProvider provider = new CameraPresenceProvider(factory, repository, source);

    @Test
    public void j10_zoomFailureWarnsAndStopsZooming() {
        AutoZoomController owner = new AutoZoomController();
        owner.zooming.set(true);
        // The error path must both clear the owner's zooming flag and warn with the requested
        // zoom, here 2.5.
        new AutoZoomCallback(owner, null, 1f, null, 2.5f).onZoomError(new RuntimeException("busy"));
        assertFalse(owner.zooming.get());
        assertEquals("Unable to set zoom to 2.5", ShadowLog.getLogsForTag("AutoZoom").get(0).msg);
    }

    @Test
    public void zoomFailureIsQuietWhenWarnIsNotLoggable() {
        // Raising the tag's loggable level to ERROR silences the warning, yet zooming is still
        // cleared.
        ShadowLog.setLoggable("AutoZoom", android.util.Log.ERROR);
        AutoZoomController owner = new AutoZoomController();
        owner.zooming.set(true);
        new AutoZoomCallback(owner, null, 1f, null, 3f).onZoomError(new RuntimeException());
        assertFalse(owner.zooming.get());
        assertTrue(ShadowLog.getLogsForTag("AutoZoom").isEmpty());
    }

    @Test
    public void j11_captureResultReachesListenersAndFinishedOnesLeave() {
        CaptureCallbackSet set = new CaptureCallbackSet(new Handler(Looper.getMainLooper()));
        List<TotalCaptureResult> seen = new ArrayList<>();
        // done returns true from add, while keep returns false, being its negation.
        CaptureResultListener done = seen::add, keep = r -> !seen.add(r);
        set.listeners.addAll(List.of(done, keep));
        TotalCaptureResult result = ShadowTotalCaptureResult.newTotalCaptureResult();
        set.onCaptureCompleted(null, null, result);
        // Delivery goes through the main-looper handler, so checks wait for the looper to idle.
        Rec.idle();
        assertEquals(List.of(result, result), seen);
        // Both listeners saw the result, but only the one that returned false stays registered.
        assertEquals(Set.of(keep), set.listeners);
    }

    @Test
    public void j12_terminatedSurfaceIsReleased() {
        SurfaceTexture texture = new SurfaceTexture(0);
        Surface surface = new Surface(texture);
        // Kind 11 releases the surface, which then reports invalid.
        new DispatchRunnable(surface, texture, 11).run();
        assertFalse(surface.isValid());
    }

    @Test
    public void j13_inactiveUseCaseLeavesSession() {
        Camera2CameraImpl camera = new Camera2CameraImpl();
        camera.useCaseTracker.attachInfo.put("preview", new UseCaseAttachState.UseCaseAttachInfo(true, true));
        camera.useCaseTracker.attachInfo.put("capture", new UseCaseAttachState.UseCaseAttachInfo(true, false));
        camera.useCaseTracker.attachInfo.put("video", new UseCaseAttachState.UseCaseAttachInfo(true, true));
        new DispatchRunnable(camera, "capture", 12).run();
        new DispatchRunnable(camera, "video", 12).run();
        // capture, whose second flag is false, leaves the tracker; video stays tracked yet is not
        // in the session, which holds only preview.
        assertEquals(List.of("preview", "video"), new ArrayList<>(camera.useCaseTracker.attachInfo.keySet()));
        assertEquals(List.of("preview"), camera.sessionUseCases);
    }

    @Test
    public void j14_closedSurfaceAsksForReset() {
        List<Object> errors = new ArrayList<>();
        SessionConfig settings = new SessionConfig();
        new DispatchRunnable((SessionConfig.ErrorListener) (s, t) -> errors.add(List.of(s, t)), settings, 13).run();
        // Kind 13 reports SESSION_ERROR_SURFACE_NEEDS_RESET for the given settings, once, to the
        // listener.
        assertEquals(List.of(List.of(settings, SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET)), errors);
    }

    @Test
    public void j15_cameraListGrowsThenShrinks() throws Exception {
        // MultiAdapter kind 8 forwards presence updates from the source to the provider.
        source.addObserver(new MultiAdapter(provider, 8));
        source.fetchData();
        Rec.idle();
        Rec.camera("1", 270, 0);
        source.fetchData();
        Rec.idle();
        // After camera 1 appears, only it is reported as added, and the repository lists it after
        // camera 0.
        assertEquals(Set.of(new CameraIdentifier(List.of("1"), null)), provider.lastAdded);
        assertEquals(List.of("0", "1"), new ArrayList<>(repository.cameras.keySet()));
        shadowOf(cm).removeCamera("0");
        source.fetchData();
        Rec.idle();
        // Removing camera 0 reports it as removed, leaving camera 1 as the only one present.
        assertEquals(Set.of(new CameraIdentifier(List.of("0"), null)), provider.lastRemoved);
        assertEquals(Set.of("1"), repository.cameras.keySet());
        assertEquals(Set.of("1"), provider.present);
        // The latest fetch's future holds the current identifiers.
        assertEquals(List.of(new CameraIdentifier(List.of("1"), null)), source.lastFetch.future.get());
    }

    @Test
    public void j15_failedRepositoryRollsBack() {
        source.addObserver(new MultiAdapter(provider, 8));
        source.fetchData();
        Rec.idle();
        // A second repository on the same manager is added as a dependent listener before camera 1
        // arrives.
        provider.dependentListeners.add(new CameraRepository(new CameraFactory(cm)));
        Rec.camera("1", 270, 0);
        source.fetchData();
        Rec.idle();
        assertEquals(Set.of("0"), repository.cameras.keySet());
        // The update is rolled back: both the repository and the provider stay at camera 0 alone.
        assertEquals(Set.of("0"), provider.present);
    }

    @Test
    public void j15_accessFailurePublishesErrorAndRefreshes() {
        Camera2PresenceSrc failing = new Camera2PresenceSrc(new CameraManagerCompat(cm) {
            public String[] getCameraIdList() throws CameraAccessExceptionCompat {
                // Every id listing fails with a camera-disabled access error.
                throw new CameraAccessExceptionCompat(new CameraAccessException(CameraAccessException.CAMERA_DISABLED));
            }
        });
        int[] refreshes = {0};
        // The third argument counts refresh requests.
        failing.addObserver(new MultiAdapter(new CameraPresenceProvider(factory, repository, () -> refreshes[0]++), 8));
        failing.fetchData();
        Rec.idle();
        assertTrue(failing.error instanceof PresenceError);
        assertTrue(failing.lastFetch.future.isCompletedExceptionally());
        // The failure is kept as a PresenceError, the fetch future fails, and exactly one refresh
        // is requested.
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void j16_processorCloseClearsFlag() {
        CaptureProcessor processor = new CaptureProcessor();
        AtomicBoolean open = new AtomicBoolean(true);
        new DispatchRunnable(processor, new Holder(null, open), 15).run();
        assertTrue(processor.shutDown);
        // Kind 15 shuts the processor down and clears the holder's open flag.
        assertFalse(open.get());
    }
}
