// Stand-in for AndroidX's API 34 outline class (platform calls made only on API 34+).
package compat.api;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction;

public final class Api34Helper {
    public static AccessibilityAction scrollInDirectionAction() {
        return AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static Object getParcelable(String key, Bundle bundle) {
        return bundle.getParcelable(key, result.ParcelPayload.class);
    }
}
