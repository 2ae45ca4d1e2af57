// Stand-in for FragmentManager.LaunchedFragmentInfo.
package androidx.fragment.app;

public class L_2 {
    public final String a;
    public final int b;

    public L_2(String who, int requestCode) {
        this.a = who;
        this.b = requestCode;
    }
}
