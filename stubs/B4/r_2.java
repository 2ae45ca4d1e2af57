// Stand-in for Kotlin's EmptyList.
package B4;

import java.util.Collections;
import java.util.List;

public final class r_2 {
    public static final List Q = Collections.emptyList();
}
