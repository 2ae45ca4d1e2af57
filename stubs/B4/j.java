// Stand-in for Kotlin's CollectionsKt.toList / toSet.
package B4;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class j {
    public static List o(Iterable items) {
        ArrayList list = new ArrayList();
        for (Object o : items) list.add(o);
        return list;
    }

    public static Set r(Iterable items) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object o : items) set.add(o);
        return set;
    }
}
