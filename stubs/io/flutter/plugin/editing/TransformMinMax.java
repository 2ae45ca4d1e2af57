// Stand-in for the Flutter engine's transform min/max finder (TextInputPlugin.setEditableSizeAndTransform).
package io.flutter.plugin.editing;

public class TransformMinMax {
    public final boolean affine;
    public final double[] matrix;
    public final double[] minMax;

    public TransformMinMax(boolean affine, double[] matrix, double[] minMax) {
        this.affine = affine;
        this.matrix = matrix;
        this.minMax = minMax;
    }

    public void inspect(double x, double y) {
        double[] m = matrix;
        double w = affine ? 1.0d : 1.0d / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        if (tx < minMax[0]) {
            minMax[0] = tx;
        } else if (tx > minMax[1]) {
            minMax[1] = tx;
        }
        if (ty < minMax[2]) {
            minMax[2] = ty;
        } else if (ty > minMax[3]) {
            minMax[3] = ty;
        }
    }
}
