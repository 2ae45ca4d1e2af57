// Stand-in for Kotlin's MapsKt.mapOf.
package collections;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Maps {
    public static Map mapOf(base.ValuePair... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (base.ValuePair p : pairs) {
            map.put(p.first, p.second);
        }
        return map;
    }
}
