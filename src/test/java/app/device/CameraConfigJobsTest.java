package app.device;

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
    static final SettingKey AE = new SettingKey("camera2.captureRequest.option.android.control.aeMode");

    static class Cropping2 extends ExtraCroppingQuirk {
    }

    @Test
    public void j04_streamSharingConfigIsFilledAndCopied() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        PluginDispatcher d = new PluginDispatcher(cfg);
        assertEquals(CaptureKind.STREAM_SHARING, cfg.retrieve(UseCaseConfig.CAPTURE_TYPE, null));
        assertEquals(StreamSharing.class, cfg.retrieve(TargetConfig.TARGET_CLASS, null));
        assertTrue(((String) cfg.retrieve(TargetConfig.TARGET_NAME, null)).startsWith("androidx.camera.core.streamsharing.StreamSharing-"));
        Config copy = ((StreamSharingConfig) d.createPlugin()).getConfig();
        cfg.insert(AE, 1);
        assertNull(copy.retrieve(AE, null));
        assertSame(cfg, d.getCameraConfig());
        assertSame(cfg, d.getConfig());
    }

    @Test
    public void otherTargetClassIsRefusedBeforeAnyChange() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        cfg.insert(TargetConfig.TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new PluginDispatcher(cfg));
        assertEquals(1, cfg.listOptions().size());
    }

    @Test
    public void j05_quirkQueries() {
        SmallDisplaySizeQuirk small = new SmallDisplaySizeQuirk();
        Cropping2 crop = new Cropping2();
        PluginDispatcher q = new PluginDispatcher(List.of(small, crop));
        assertTrue(q.hasService(ExtraCroppingQuirk.class));
        assertNull(q.findService(ExtraCroppingQuirk.class));
        assertSame(small, q.findService(SmallDisplaySizeQuirk.class));
        assertEquals(List.of(small, crop), q.findServices(Quirk.class));
        assertEquals("SmallDisplaySizeQuirk | Cropping2", PluginDispatcher.describeHandlers(q));
    }

    @Test
    public void j06_workaroundHoldsTheDevicesQuirk() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-T580");
        DeviceQuirks.quirks = DeviceQuirks.load();
        assertTrue(new BleConnectionListener(8).target instanceof ExtraCroppingQuirk);
        assertNull(new BleConnectionListener(7).target);
    }

    @Test
    public void j07_featureGroupResolvesFirstSupportedCombination() {
        CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(cc).set(CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, new int[]{0, 1, 2});
        shadowOf(cc).set(REQUEST_AVAILABLE_CAPABILITIES, new int[]{0});
        GroupableFeature hdr = new GroupableFeature("HDR", REQUEST_AVAILABLE_CAPABILITIES, 18);
        GroupableFeature on = new GroupableFeature("STABILIZATION_ON", CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, 1);
        GroupableFeature preview = new GroupableFeature("PREVIEW_STABILIZATION", CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, 2);
        PluginDispatcher resolver = new PluginDispatcher(new CameraInfoInternal(cc), 0);
        Resolved r = (Resolved) resolver.resolveFeatureGroup(new FeatureRequest(new LinkedHashSet(), List.of()),
                new ArrayList(List.of(hdr, on, preview)), 0, List.of());
        assertEquals(Set.of(on), r.selection.features);
        assertSame(Unsupported.INSTANCE, resolver.resolveFeatureGroup(new FeatureRequest(Set.of(hdr), List.of()),
                new ArrayList(List.of(on)), 0, List.of()));
    }

    static SizeCategory bucket(int w, int h, int mode, ConfigSource src) {
        SurfaceSizeDefinition def = new SurfaceSizeDefinition();
        def.vgaSize = new Size(640, 480);
        def.previewSize = new Size(1920, 1080);
        def.recordSize = new Size(3840, 2160);
        def.maximumSizes.put(256, new Size(4000, 3000));
        def.ultraMaximumSizes.put(256, new Size(8000, 6000));
        def.sizes720p.put(256, new Size(1280, 720));
        def.sizes1440p.put(256, new Size(1920, 1440));
        SurfaceConfig spec = StreamSpecFactory.resolve(256, new Size(w, h), def, mode, src, StreamUseCase.DEFAULT);
        assertEquals(StreamType.JPEG, spec.type);
        return spec.category;
    }

    @Test
    public void j08_surfaceSizesFallInBuckets() {
        ConfigSource t = ConfigSource.CAPTURE_SESSION_TABLES, f = ConfigSource.FEATURE_COMBINATION_TABLE;
        assertEquals(List.of(SizeCategory.VGA, SizeCategory.PREVIEW, SizeCategory.RECORD, SizeCategory.MAXIMUM,
                        SizeCategory.ULTRA_MAXIMUM, SizeCategory.NOT_SUPPORT, SizeCategory.ULTRA_MAXIMUM),
                List.of(bucket(640, 480, 0, t), bucket(1280, 720, 0, t), bucket(3840, 2160, 0, t), bucket(4000, 3000, 0, t),
                        bucket(8000, 6000, 0, t), bucket(9000, 9000, 0, t), bucket(4000, 3000, 2, t)));
        assertEquals(List.of(SizeCategory.S720P_16_9, SizeCategory.S1440P_4_3, SizeCategory.NOT_SUPPORT,
                        SizeCategory.S720P_16_9, SizeCategory.MAXIMUM, SizeCategory.NOT_SUPPORT),
                List.of(bucket(1280, 720, 1, t), bucket(1920, 1440, 1, t), bucket(4000, 3000, 1, t),
                        bucket(1280, 720, 0, f), bucket(4000, 3000, 0, f), bucket(640, 480, 0, f)));
        assertEquals(StreamType.PRIV, StreamSpecFactory.create(StreamType.PRIV, SizeCategory.VGA, StreamUseCase.DEFAULT).type);
    }

    @Test
    public void missingSpecFieldIsRefused() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> StreamSpecFactory.create(StreamType.YUV, null, StreamUseCase.DEFAULT));
        assertTrue(e.getMessage().endsWith("parameter size"));
    }

    @Test
    public void j09_captureRequestOptionsAreCopied() {
        MutableOptionsBundle cfg = new MutableOptionsBundle();
        cfg.insert(AE, 1);
        cfg.insert(TargetConfig.TARGET_NAME, "x");
        MutableOptionsBundle out = (MutableOptionsBundle) MultiAdapter.create(cfg).target;
        assertEquals(Set.of(AE), out.listOptions());
        assertEquals(1, out.retrieve(AE, null));
    }
}
