// Stand-in for Guava's ImmutableSet (cached list view, copy into array).
package app.bridge;

import java.util.AbstractSet;

public abstract class ImmutableSetBase extends AbstractSet {
    public ImmutableListBase listView;

    public int copyIntoArray(Object[] dst, int offset) {
        for (Object e : this) {
            dst[offset++] = e;
        }
        return offset;
    }
}
