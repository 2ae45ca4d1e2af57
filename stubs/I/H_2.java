// Stand-in for CameraX's CameraPresenceProvider.
package I;

import android.util.Log;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class H_2 {
    public final AtomicBoolean h = new AtomicBoolean(true);
    public v.o_2 c;
    public L_2 d;
    public C.o0_2 e;
    public Object g = java.util.Collections.emptyList();
    public final CopyOnWriteArrayList<j0_2> i = new CopyOnWriteArrayList<>();
    public final LinkedHashSet<String> present = new LinkedHashSet<>();
    public Set lastAdded;
    public Set lastRemoved;

    public H_2(v.o_2 factory, L_2 repository, C.o0_2 refreshTrigger) {
        this.c = factory;
        this.d = repository;
        this.e = refreshTrigger;
    }

    /** A camera became present. */
    public void a(String id) {
        present.add(id);
    }

    /** A camera went away. */
    public void c(String id) {
        present.remove(id);
    }

    /** Tells the presence listeners which cameras were added and removed. */
    public void b(Set added, Set removed) {
        lastAdded = added;
        lastRemoved = removed;
        Log.d("CameraPresencePrvdr", "Cameras added " + added + ", removed " + removed);
    }
}
