// Stand-in for Kotlin's SetsKt.minus.
package B4;

import java.util.LinkedHashSet;
import java.util.Set;

public final class x_2 {
    public static Set a(Set from, Iterable removed) {
        LinkedHashSet result = new LinkedHashSet(from);
        for (Object o : removed) result.remove(o);
        return result;
    }
}
