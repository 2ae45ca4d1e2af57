// Stand-in for Guava's RegularImmutableMap entry-set list view over alternating keys and values.
package app.bridge;

import java.util.AbstractMap;

public final class EntryList extends ImmutableListBase {
    public final ImmutableEntrySet set;

    public EntryList(ImmutableEntrySet set) {
        this.set = set;
    }

    /**
     * Skips Guava's index check against size before reading the array.
     */
    @Override
    public Object get(int index) {
        return new AbstractMap.SimpleImmutableEntry(set.entries[2 * index], set.entries[2 * index + 1]);
    }

    @Override
    public int size() {
        return set.size;
    }
}
