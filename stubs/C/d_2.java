// Stand-in for the Flutter engine's transform min/max finder (TextInputPlugin.setEditableSizeAndTransform).
package C;

public class d_2 {
    public final boolean a;
    public final double[] b;
    public final double[] c;

    public d_2(boolean affine, double[] matrix, double[] minMax) {
        this.a = affine;
        this.b = matrix;
        this.c = minMax;
    }

    public void e(double x, double y) {
        double[] m = b;
        double w = a ? 1.0d : 1.0d / (m[3] * x + m[7] * y + m[15]);
        double tx = (m[0] * x + m[4] * y + m[12]) * w;
        double ty = (m[1] * x + m[5] * y + m[13]) * w;
        if (tx < c[0]) {
            c[0] = tx;
        } else if (tx > c[1]) {
            c[1] = tx;
        }
        if (ty < c[2]) {
            c[2] = ty;
        } else if (ty > c[3]) {
            c[3] = ty;
        }
    }
}
