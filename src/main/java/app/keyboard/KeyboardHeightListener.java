/*
 * Measures the on-screen keyboard height on each global layout pass of the view and sends it in dp
 * to the event sink. The height is the view's height minus the bottom of the window's visible
 * frame. The system navigation bar height is also subtracted when the bar is seen as visible.
 * Every resource and window lookup goes through the plugin's activity binding, read afresh on each
 * pass. When any link in that chain is null, the code falls back to a bar height of zero, a hidden
 * bar or a density of 1.
 */
package app.keyboard;

import io.flutter.plugin.common.EventChannel.EventSink;
import app.host.HostContext;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;

public final class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final KeyboardHeightPlugin host;
    public final EventSink callback;

    public KeyboardHeightListener(View view, KeyboardHeightPlugin host, EventSink callback) {
        this.view = view;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        View view = this.view;
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int height = view.getHeight();
        KeyboardHeightPlugin host = this.host;
        ActivityPluginBinding activityPluginBinding = host.activityPluginBinding;
        DisplayMetrics metrics = null;
        Context context;
        Resources resources;
        Integer navigationBarId;
        if (activityPluginBinding != null && (context = ((HostContext) activityPluginBinding).context) != null
                && (resources = context.getResources()) != null) {
            // getIdentifier returns 0 when the dimen is not found, and the positive check below
            // then leaves the bar height at 0.
            navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        } else {
            navigationBarId = null;
        }

        boolean navigationBarVisible = false;
        ActivityPluginBinding dimensionHost;
        Context dimensionContext;
        Resources dimensionResources;
        int navigationBarHeight;
        if (navigationBarId != null && navigationBarId.intValue() > 0 && (dimensionHost = host.activityPluginBinding) != null
                && (dimensionContext = ((HostContext) dimensionHost).context) != null
                && (dimensionResources = dimensionContext.getResources()) != null) {
            navigationBarHeight = dimensionResources.getDimensionPixelSize(navigationBarId);
        } else {
            navigationBarHeight = 0;
        }

        // For example, a view height of 2000 and a visible bottom of 1200 give 800 px before the
        // bar adjustment.
        int keyboardHeight = height - visibleFrame.bottom;
        ActivityPluginBinding windowHost = host.activityPluginBinding;
        Activity activity;
        Window window;
        View decorView;
        if (windowHost != null && (activity = ((HostContext) windowHost).context) != null
                && (window = activity.getWindow()) != null) {
            decorView = window.getDecorView();
        } else {
            decorView = null;
        }

        if (decorView != null) {
            WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
            if (rootWindowInsets != null) {
                // On API 30 and later, the bar's visibility is read directly from the insets.
                // Earlier, any positive bottom system inset counts as a visible bar.
                if (Build.VERSION.SDK_INT >= 30) {
                    navigationBarVisible = rootWindowInsets.isVisible(WindowInsets.Type.navigationBars());
                } else if (rootWindowInsets.getSystemWindowInsetBottom() > 0) {
                    navigationBarVisible = true;
                }
            }
        }

        if (navigationBarVisible) {
            keyboardHeight -= navigationBarHeight;
        }

        ActivityPluginBinding metricsHost = host.activityPluginBinding;
        if (metricsHost != null) {
            Context metricsContext = ((HostContext) metricsHost).context;
            if (metricsContext != null) {
                Resources metricsResources = metricsContext.getResources();
                if (metricsResources != null) {
                    metrics = metricsResources.getDisplayMetrics();
                }
            }
        }

        // Report the keyboard height in dp once it covers more than 15% of the view, otherwise 0.
        float heightDp = keyboardHeight / (metrics != null ? metrics.density : 1.0F);
        EventSink callback = this.callback;
        // The threshold compares px values against the raw view height. With a height of 2000, the
        // keyboard must exceed 300 px. An 800 px keyboard minus a 132 px bar leaves 668 px, and at
        // density 2.75 it is sent as about 242.9.
        if (keyboardHeight > height * 0.15) {
            callback.success((double) heightDp);
        } else {
            callback.success(0.0);
        }
    }
}
