// Stand-in for Kotlin's MapsKt.mapOf.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    public static Map mapOf(kotlin.Pair... pairs) {
        // Zero pairs still give a new, empty LinkedHashMap in this stub, unlike Kotlin, which
        // returns its shared empty map.
        LinkedHashMap map = new LinkedHashMap();
        for (kotlin.Pair p : pairs) {
            map.put(p.getFirst(), p.getSecond());
        }
        return map;
    }
}
