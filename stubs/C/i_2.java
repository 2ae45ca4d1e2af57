// Stand-in for CameraX's ResolutionInfo internal value (resolution, crop rect, rotation).
package C;

import android.graphics.Rect;
import android.util.Size;

import java.util.Objects;

public final class i_2 {
    public final Size a;
    public final Rect b;
    public final int c;

    public i_2(Size resolution, Rect cropRect, int rotationDegrees) {
        this.a = resolution;
        this.b = cropRect;
        this.c = rotationDegrees;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof i_2)) {
            return false;
        }
        i_2 other = (i_2) o;
        return a.equals(other.a) && b.equals(other.b) && c == other.c;
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }

    @Override
    public String toString() {
        return "ResolutionInfoInternal{resolution=" + a + ", cropRect=" + b + ", rotationDegrees=" + c + "}";
    }
}
