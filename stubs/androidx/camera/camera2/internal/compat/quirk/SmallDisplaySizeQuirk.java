// Stand-in for CameraX's SmallDisplaySizeQuirk.
package androidx.camera.camera2.internal.compat.quirk;

import android.os.Build;

import java.util.Arrays;

public class SmallDisplaySizeQuirk implements androidx.camera.core.impl.Quirk {
    public static boolean load() {
        return Arrays.asList("REDMI NOTE 8", "REDMI NOTE 7", "SM-A207M").contains(Build.MODEL.toUpperCase());
    }
}
