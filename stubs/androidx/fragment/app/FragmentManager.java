// Stand-in for AndroidX FragmentManager (pending permission requests, active fragments, menu prepare).
package androidx.fragment.app;

import java.util.ArrayDeque;
import java.util.ArrayList;

import common.ComponentStore;

public class FragmentManager {
    public final ArrayDeque launchedFragments = new ArrayDeque();
    public final ComponentStore fragmentStore = new ComponentStore();
    public final ArrayList<Runnable> prepareHooks = new ArrayList<>();

    /** The prepare-options-menu pass: runs each active fragment's prepare hook. */
    public void dispatchPrepareOptionsMenu() {
        for (Runnable hook : prepareHooks) {
            hook.run();
        }
    }
}
