/*
 * Covers host-side listeners outside the Flutter channels: keyboard height reported on layout,
 * night mode following battery saver, RSSI relayed to a registered BLE callback, and scan failures
 * relayed to a scan sink. Results posted to the main looper are only checked after idle().
 */
package app.handlers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import app.ble.BleGattCallback;
import app.ble.BleManager;
import app.bluetooth.weight.BleScanCallback;
import app.dispatch.PluginDispatcher;
import app.host.HostContext;
import app.keyboard.KeyboardHeightPlugin;
import compat.CompatDelegate;
import ralsarel.RalsaRelServicePlugin;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;

/**
 * 400dp by 800dp at 400dpi gives density 2.5 and a 1000 by 2000 px screen, which the keyboard
 * height arithmetic below relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-400dpi")
public class HostJobsTest {
    final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
    final Rec r = new Rec();

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void j14_keyboardHeightReportedInDp() {
        KeyboardHeightPlugin host = new KeyboardHeightPlugin();
        host.activityPluginBinding = new HostContext(act);
        host.onListen(null, r);
        View root = act.getWindow().getDecorView().getRootView();
        int navBar = act.getResources().getDimensionPixelSize(
                act.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Shrinking the display to 1200 px leaves 800 px below it. Less the navigation bar and
        // divided by density 2.5, this is the first reported height in dp; the second layout
        // reports 0.0.
        display.setHeight(1200);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(1800 - navBar);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(2000, root.getHeight());
        assertEquals(List.of((800 - navBar) / 2.5, 0.0), r.got);
    }

    @Test
    public void j15_autoNightFollowsPowerSave() {
        CompatDelegate delegate = new CompatDelegate();
        delegate.context = act;
        delegate.nightMode = CompatDelegate.MODE_NIGHT_AUTO_BATTERY;
        new compat.AutoNightModeManager(delegate).setup();
        // Power save is switched on in the shadow before the change broadcast is sent, so the
        // auto-battery manager sees it when the broadcast is handled on idle.
        shadowOf((PowerManager) act.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        act.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
        idle();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                act.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void j16_rssiRelayedToListener() {
        // The callback goes into the shared dispatcher map under "scale" and is removed at the end
        // so it does not leak into other tests. The RSSI value arrives only after idle.
        int[] rssi = {0};
        ((Map) PluginDispatcher.getInstance().target).put("scale", new ble.ReceiveCallback() {
            public void onData(byte[] data) { }
            public void onSignalStrength(int v) { rssi[0] = v; }
        });
        new BleGattCallback(new BleManager()).onReadRemoteRssi(null, -61, 0);
        idle();
        assertEquals(-61, rssi[0]);
        ((Map) PluginDispatcher.getInstance().target).remove("scale");
    }

    @Test
    public void j17_scanErrorRelayedToScanSink() {
        RalsaRelServicePlugin plugin = new RalsaRelServicePlugin();
        plugin.scanSink = r;
        plugin.mainHandler = new Handler(Looper.getMainLooper());
        // Failure code 2 reaches the sink as a SCAN_ERROR whose message ends with that code,
        // delivered through the main-thread handler.
        new BleScanCallback(plugin, 1).onScanFailed(2);
        idle();
        assertEquals(List.of("error:SCAN_ERROR:扫描错误: 2"), r.got);
    }
}
