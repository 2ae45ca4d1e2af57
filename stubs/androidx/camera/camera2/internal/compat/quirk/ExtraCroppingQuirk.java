// Stand-in for CameraX's ExtraCroppingQuirk.
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;

import java.util.Arrays;

public class ExtraCroppingQuirk implements androidx.camera.core.impl.Quirk {
    public static boolean load() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER)
                && Arrays.asList("SM-T580", "SM-J710MN", "SM-A320FL").contains(Build.MODEL.toUpperCase());
    }
}
