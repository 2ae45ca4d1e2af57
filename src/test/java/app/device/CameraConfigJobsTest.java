/*
 * Robolectric tests that fix the observable behaviour of helpers around CameraX configuration.
 * PluginDispatcher is built three ways: from a mutable bundle, which it fills with stream-sharing
 * defaults; from a quirk list it can search; and from camera info, for feature-group resolution.
 * StreamSpecFactory is driven through a bucket helper that maps one JPEG size to a size category
 * against a fixed size definition. Further tests cover device-quirk lookup through
 * BleConnectionListener and the copying of capture-request options by MultiAdapter.
 */
package app.device;

import androidx.camera.core.impl.UseCaseConfigFactory;

import static android.hardware.camera2.CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.SurfaceSizeDefinition;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.StreamUseCase;
import static android.hardware.camera2.CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import app.bluetooth.weight.BleConnectionListener;
import app.bridge.StreamSpecFactory;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;
import camera.*;
import androidx.camera.core.internal.TargetConfig;
import common.FeatureRequest;
import androidx.camera.core.featuregroup.GroupableFeature;
import resolution.Resolved;
import resolution.Unsupported;
import androidx.camera.core.streamsharing.StreamSharingConfig;
import androidx.camera.core.streamsharing.StreamSharing;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraConfigJobsTest {
    /**
     * A capture-request option used as a marker, showing whether later inserts reach a copy.
     */
    static final Config.Option AE = new Config.Option("camera2.captureRequest.option.android.control.aeMode");

    /**
     * A subclass, so that lookups by exact class and by supertype give different answers.
     */
    static class Cropping2 extends ExtraCroppingQuirk {
    }

    @Test
    public void j04_streamSharingConfigIsFilledAndCopied() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        PluginDispatcher d = new PluginDispatcher(cfg);
        // Building the dispatcher writes capture type, target class and target name into the
        // caller's own bundle.
        assertEquals(UseCaseConfigFactory.CaptureType.STREAM_SHARING, cfg.retrieve(UseCaseConfig.OPTION_CAPTURE_TYPE, null));
        assertEquals(StreamSharing.class, cfg.retrieve(TargetConfig.OPTION_TARGET_CLASS, null));
        // Only the prefix is checked, since the name continues after the dash.
        assertTrue(((String) cfg.retrieve(TargetConfig.OPTION_TARGET_NAME, null)).startsWith("androidx.camera.core.streamsharing.StreamSharing-"));
        Config copy = ((StreamSharingConfig) d.createPlugin()).getConfig();
        cfg.insert(AE, 1);
        // AE was inserted after createPlugin yet is absent from the plugin's config, so the plugin
        // holds a copy taken at creation.
        assertNull(copy.retrieve(AE, null));
        // The dispatcher still returns the original bundle, not the copy, from both getters.
        assertSame(cfg, d.getCameraConfig());
        assertSame(cfg, d.getConfig());
    }

    @Test
    public void otherTargetClassIsRefusedBeforeAnyChange() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        cfg.insert(TargetConfig.OPTION_TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new PluginDispatcher(cfg));
        // A foreign target class is refused, and the lone pre-existing option shows nothing was
        // written before the throw.
        assertEquals(1, cfg.listOptions().size());
    }

    @Test
    public void j05_quirkQueries() {
        SmallDisplaySizeQuirk small = new SmallDisplaySizeQuirk();
        Cropping2 crop = new Cropping2();
        PluginDispatcher q = new PluginDispatcher(List.of(small, crop));
        // hasService matches by supertype, so Cropping2 counts as an ExtraCroppingQuirk.
        assertTrue(q.hasService(ExtraCroppingQuirk.class));
        // findService returns null for the supertype while finding SmallDisplaySizeQuirk by its
        // own class, as an exact-class match would.
        assertNull(q.findService(ExtraCroppingQuirk.class));
        assertSame(small, q.findService(SmallDisplaySizeQuirk.class));
        // findServices keeps the list's order for a shared supertype.
        assertEquals(List.of(small, crop), q.findServices(Quirk.class));
        // Simple class names are joined with a spaced vertical bar.
        assertEquals("SmallDisplaySizeQuirk | Cropping2", PluginDispatcher.describeHandlers(q));
    }

    @Test
    public void j06_workaroundHoldsTheDevicesQuirk() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-T580");
        // The static quirk list is reloaded after faking Build, so it reflects the faked device
        // rather than the default one.
        DeviceQuirks.quirks = DeviceQuirks.load();
        // Kind 8 carries the device's ExtraCroppingQuirk, while kind 7 leaves target null.
        assertTrue(new BleConnectionListener(8).target instanceof ExtraCroppingQuirk);
        assertNull(new BleConnectionListener(7).target);
    }

    @Test
    public void j07_featureGroupResolvesFirstSupportedCombination() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[]{0, 1, 2});
        // The lens lists stabilization modes 0, 1 and 2 but only capability 0, so HDR's required
        // value 18 is missing.
        shadowOf(cc).set(REQUEST_AVAILABLE_CAPABILITIES, new int[]{0});
        GroupableFeature hdr = new GroupableFeature("HDR", REQUEST_AVAILABLE_CAPABILITIES, 18);
        GroupableFeature on = new GroupableFeature("STABILIZATION_ON", CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, 1);
        GroupableFeature preview = new GroupableFeature("PREVIEW_STABILIZATION", CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, 2);
        PluginDispatcher resolver = new PluginDispatcher(new CameraInfoInternal(cc), 0);
        // With nothing required, candidates are tried in order: HDR is unsupported,
        // STABILIZATION_ON is supported, and the result holds it alone, so PREVIEW_STABILIZATION
        // is not added next to it.
        Resolved r = (Resolved) resolver.resolveFeatureGroup(new FeatureRequest(new LinkedHashSet(), List.of()),
                new ArrayList(List.of(hdr, on, preview)), 0, List.of());
        assertEquals(Set.of(on), r.selection.features);
        // Requiring HDR outright gives the Unsupported singleton instead of dropping HDR.
        assertSame(Unsupported.INSTANCE, resolver.resolveFeatureGroup(new FeatureRequest(Set.of(hdr), List.of()),
                new ArrayList(List.of(on)), 0, List.of()));
    }

    /**
     * Resolves one size of format 256 against fixed VGA, preview and record sizes plus maximum,
     * ultra-maximum, 720p and 1440p entries, checks the type is JPEG and returns the category.
     */
    static SurfaceConfig.ConfigSize bucket(int w, int h, int mode, ConfigSource src) {
        SurfaceSizeDefinition def = new SurfaceSizeDefinition();
        def.vgaSize = new Size(640, 480);
        def.previewSize = new Size(1920, 1080);
        def.recordSize = new Size(3840, 2160);
        def.maximumSizes.put(256, new Size(4000, 3000));
        def.ultraMaximumSizes.put(256, new Size(8000, 6000));
        def.sizes720p.put(256, new Size(1280, 720));
        def.sizes1440p.put(256, new Size(1920, 1440));
        SurfaceConfig spec = StreamSpecFactory.resolve(256, new Size(w, h), def, mode, src, StreamUseCase.DEFAULT);
        assertEquals(SurfaceConfig.ConfigType.JPEG, spec.type);
        return spec.category;
    }

    @Test
    public void j08_surfaceSizesFallInBuckets() {
        ConfigSource t = ConfigSource.CAPTURE_SESSION_TABLES, f = ConfigSource.FEATURE_COMBINATION_TABLE;
        // Mode 0 on session tables: 640x480 is VGA, 1280x720 is PREVIEW, 3840x2160 is RECORD,
        // 4000x3000 is MAXIMUM, 8000x6000 is ULTRA_MAXIMUM and 9000x9000 fits nothing; in mode 2,
        // 4000x3000 counts as ULTRA_MAXIMUM.
        assertEquals(List.of(SurfaceConfig.ConfigSize.VGA, SurfaceConfig.ConfigSize.PREVIEW, SurfaceConfig.ConfigSize.RECORD, SurfaceConfig.ConfigSize.MAXIMUM,
                        SurfaceConfig.ConfigSize.ULTRA_MAXIMUM, SurfaceConfig.ConfigSize.NOT_SUPPORT, SurfaceConfig.ConfigSize.ULTRA_MAXIMUM),
                List.of(bucket(640, 480, 0, t), bucket(1280, 720, 0, t), bucket(3840, 2160, 0, t), bucket(4000, 3000, 0, t),
                        bucket(8000, 6000, 0, t), bucket(9000, 9000, 0, t), bucket(4000, 3000, 2, t)));
        // Mode 1 uses the 720p and 1440p buckets and refuses 4000x3000; the feature-combination
        // table gives S720P_16_9 and MAXIMUM but refuses 640x480.
        assertEquals(List.of(SurfaceConfig.ConfigSize.S720P_16_9, SurfaceConfig.ConfigSize.S1440P_4_3, SurfaceConfig.ConfigSize.NOT_SUPPORT,
                        SurfaceConfig.ConfigSize.S720P_16_9, SurfaceConfig.ConfigSize.MAXIMUM, SurfaceConfig.ConfigSize.NOT_SUPPORT),
                List.of(bucket(1280, 720, 1, t), bucket(1920, 1440, 1, t), bucket(4000, 3000, 1, t),
                        bucket(1280, 720, 0, f), bucket(4000, 3000, 0, f), bucket(640, 480, 0, f)));
        // create keeps the type it was given.
        assertEquals(SurfaceConfig.ConfigType.PRIV, StreamSpecFactory.create(SurfaceConfig.ConfigType.PRIV, SurfaceConfig.ConfigSize.VGA, StreamUseCase.DEFAULT).type);
    }

    @Test
    public void missingSpecFieldIsRefused() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> StreamSpecFactory.create(SurfaceConfig.ConfigType.YUV, null, StreamUseCase.DEFAULT));
        // The null size is refused up front, and the message names the size parameter.
        assertTrue(e.getMessage().endsWith("parameter size"));
    }

    @Test
    public void j09_captureRequestOptionsAreCopied() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        cfg.insert(AE, 1);
        cfg.insert(TargetConfig.OPTION_TARGET_NAME, "x");
        MutableOptionsBundle out = (MutableOptionsBundle) MultiAdapter.create(cfg).target;
        // Only AE comes across, with its value, while the target name is left out.
        assertEquals(Set.of(AE), out.listOptions());
        assertEquals(1, out.retrieve(AE, null));
    }
}
