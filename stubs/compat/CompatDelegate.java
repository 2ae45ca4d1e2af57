// Stand-in for AppCompat's AppCompatDelegateImpl (panels, action menu close, auto day/night).
package compat;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;
import android.view.Menu;
import android.view.Window;

import java.util.Calendar;

import actionmenu.ActionPresenter;
import menu.MenuModel;

public class CompatDelegate {
    public static final int MODE_NIGHT_AUTO_TIME = 0;
    public static final int MODE_NIGHT_AUTO_BATTERY = 3;

    public Context context;
    public Window window;
    public boolean hasActionBar;
    public boolean destroyed;
    public PanelState[] panels;
    public ActionPresenter actionMenuPresenter;
    public boolean closingActionMenu;
    public int nightMode = MODE_NIGHT_AUTO_TIME;

    /**
     * A null panel is not looked up by featureId here, unlike AppCompat, which takes it from its
     * panel array.
     */
    public void callOnPanelClosed(int featureId, PanelState panel, Menu menu) {
        if (menu == null && panel != null) {
            menu = panel.menu;
        }
        if (panel != null && !panel.isOpen) {
            return;
        }
        Window.Callback callback = window.getCallback();
        if (callback != null && !destroyed) {
            callback.onPanelClosed(featureId, menu);
        }
    }

    /**
     * Only isOpen changes here, unlike AppCompat, which also removes the panel's view from the
     * window manager.
     */
    public void closePanel(PanelState panel, boolean doCallback) {
        if (panel.isOpen && doCallback) {
            callOnPanelClosed(panel.featureId, panel, null);
        }
        panel.isOpen = false;
    }

    public void checkCloseActionMenu(MenuModel menu) {
        if (closingActionMenu) {
            return;
        }
        closingActionMenu = true;
        if (actionMenuPresenter != null && actionMenuPresenter.isOverflowShowing()) {
            actionMenuPresenter.overflowPopup.popup.dismiss();
        }
        Window.Callback callback = window.getCallback();
        if (callback != null && !destroyed) {
            callback.onPanelClosed(108, menu);
        }
        closingActionMenu = false;
    }

    /** Sets the night bit of uiMode from the clock (22:00-06:00) or battery saver; true if it changed. */
    public boolean applyDayNight() {
        boolean night;
        if (nightMode == MODE_NIGHT_AUTO_BATTERY) {
            night = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
        } else {
            // The clock rule ignores location, unlike AppCompat's twilight source, which uses
            // sunrise and sunset when it knows a location and falls back to these hours only
            // without one.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            night = hour < 6 || hour >= 22;
        }
        int mode = night ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        if ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == mode) {
            return false;
        }
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | mode;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return true;
    }
}
