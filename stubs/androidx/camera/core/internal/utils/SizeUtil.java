// Stand-in for CameraX's SizeUtil.
package androidx.camera.core.internal.utils;

import android.util.Size;

public final class SizeUtil {
    public static final Size RESOLUTION_ZERO = new Size(0, 0);

    public static int getArea(Size size) {
        return size.getWidth() * size.getHeight();
    }
}
