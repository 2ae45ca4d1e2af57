// Stand-in for AppCompat's AppCompatDelegateImpl.AutoNightModeManager (time or battery saver source).
package compat;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;

import app.device.ActionReceiver;

public class AutoNightModeManager {
    public final CompatDelegate delegate;
    public ActionReceiver receiver;

    public AutoNightModeManager(CompatDelegate delegate) {
        this.delegate = delegate;
    }

    public void onChange() {
        delegate.applyDayNight();
    }

    /**
     * Each call registers a new receiver and leaves any earlier one registered, unlike AppCompat,
     * whose setup first unregisters the previous receiver.
     */
    public void setup() {
        IntentFilter filter = new IntentFilter();
        if (delegate.nightMode == CompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
        } else {
            filter.addAction("android.intent.action.TIME_SET");
            filter.addAction("android.intent.action.TIMEZONE_CHANGED");
            filter.addAction("android.intent.action.TIME_TICK");
        }
        receiver = new ActionReceiver(this, 1);
        delegate.context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
