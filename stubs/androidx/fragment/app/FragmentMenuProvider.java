// Stand-in for the fragment manager's MenuProvider (FragmentManager's menu contributor).
package androidx.fragment.app;

import host.MenuContributor;

public class FragmentMenuProvider implements MenuContributor {
    public final FragmentManager fragmentManager;

    public FragmentMenuProvider(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
