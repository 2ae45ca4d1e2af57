// Stand-in for Kotlin's CollectionsKt.collectionSizeOrDefault.
package B4;

import java.util.Collection;

public final class l_2 {
    public static int d(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
