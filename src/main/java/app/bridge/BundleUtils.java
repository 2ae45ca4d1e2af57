/*
 * Reads a Parcelable by key across API levels: from API 34 it delegates to Api34Helper, and below
 * that it returns the value only if it is a ParcelPayload, otherwise null.
 */
package app.bridge;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import compat.api.Api34Helper;

public abstract class BundleUtils {

    public static Object getParcelable(String key, Bundle bundle) {
        if (Build.VERSION.SDK_INT >= 34) {
            return Api34Helper.getParcelable(key, bundle);
        } else {
            Class<result.ParcelPayload> type = result.ParcelPayload.class;
            Parcelable parcelable = bundle.getParcelable(key);
            return !type.isInstance(parcelable) ? null : parcelable;
        }
    }
}
