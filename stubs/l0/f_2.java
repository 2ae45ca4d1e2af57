// Stand-in for AndroidX ContentInfoCompat (wraps its API-level implementation).
package l0;

import content.ContentInfoSource;

public class f_2 {
    public final ContentInfoSource a;

    public f_2(ContentInfoSource compat) {
        this.a = compat;
    }
}
