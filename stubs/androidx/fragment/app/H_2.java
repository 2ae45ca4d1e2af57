// Stand-in for the fragment manager's MenuProvider (FragmentManager's menu contributor).
package androidx.fragment.app;

import host.MenuContributor;

public class H_2 implements MenuContributor {
    public final P_2 a;

    public H_2(P_2 a) {
        this.a = a;
    }
}
