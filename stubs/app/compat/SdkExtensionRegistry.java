// Stand-in for AndroidX BuildCompat's SdkExtensions outline.
package app.compat;

import android.os.ext.SdkExtensions;

public final class SdkExtensionRegistry {
    public static int getExtensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
