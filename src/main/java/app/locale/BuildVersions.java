/*
 * Reports whether the device runs Android 13 (Tiramisu) or later. For SDK level 32 it decides by
 * the pre-release codename instead. Loading the class also queries four SDK extension versions on
 * R or later and discards the results.
 */
package app.locale;

import app.compat.SdkExtensionRegistry;

import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.Locale;

public abstract class BuildVersions {

    public static final boolean isAtLeastT() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.TIRAMISU) {
            // Anything below 32 is false at once. Only level 32 reaches the codename check.
            if (sdkInt < Build.VERSION_CODES.S_V2) {
                return false;
            }
            // On pre-release builds the codename decides whether Tiramisu is reached
            String codename = Build.VERSION.CODENAME;
            // "REL" marks a release build, so a released level 32 device is not Tiramisu.
            if ("REL".equals(codename)) {
                return false;
            }
            Locale locale = Locale.ROOT;
            String upperCodename = codename.toUpperCase(locale);
            // Only "BAKLAVA" gets a rank. Because "TIRAMISU" never matches it, targetRank is
            // always null. So BAKLAVA skips all three branches and returns true, and every other
            // codename goes to the string comparison.
            Integer codenameRank = upperCodename.equals("BAKLAVA") ? 0 : null;
            Integer targetRank = "Tiramisu".toUpperCase(locale).equals("BAKLAVA") ? 0 : null;
            if (codenameRank != null && targetRank != null) {
                if (codenameRank.intValue() < targetRank.intValue()) {
                    return false;
                }
            } else if (codenameRank == null && targetRank == null) {
                // The comparison is alphabetical: "TIRAMISU" gives 0, so true. "S" sorts before
                // "T", so false.
                if (upperCodename.compareTo("Tiramisu".toUpperCase(locale)) < 0) {
                    return false;
                }
            } else if (codenameRank == null) {
                return false;
            }
        }
        return true;
    }

    static {
        // Each query is guarded by an R-or-later check, the level at which SdkExtensions exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.getExtensionVersion(Build.VERSION_CODES.R);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.getExtensionVersion(Build.VERSION_CODES.S);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            SdkExtensionRegistry.getExtensionVersion(SdkExtensions.AD_SERVICES);
        }
    }
}
