/*
 * Entry set view over a map whose array holds two slots per entry, so size is half its length.
 * Iteration and array copying share one EntryList created on first use and cached in listView;
 * contains checks an entry against the map.
 */
package app.bridge;

import java.util.Iterator;
import java.util.Map;

/**
 * An {@code ImmutableMap}'s entry set.
 */
public final class ImmutableEntrySet extends ImmutableSetBase {
    @Override
    public final int size() { return this.size; }
    @Override
    public final Iterator iterator() { ImmutableListBase list; if ((list = this.listView) == null){list=this.listView = new EntryList(this);} return list.listIterator(0); }
    public final transient ImmutableMapBase map;

    @Override
    public final int copyIntoArray(Object[] dst, int offset) {
        ImmutableListBase list;if ((list = this.listView)==null){list=this.listView=new EntryList(this);} return list.copyIntoArray(dst,offset);
    }

    @Override
    public final boolean contains(Object target) {
        if (target instanceof Map.Entry) {
            @SuppressWarnings({"nullness", "unchecked"})
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) target;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A null value never matches, so an entry with a null value is reported absent;
            // otherwise the map's value for the key must be equal.
            return value != null && value.equals(map.get(key));
        }
        return false;
    }

    public final transient Object[] entries;
    public final transient int size;

    public ImmutableEntrySet(ImmutableMapBase map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        // A six-element array gives a size of 3.
        this.size = entries.length / 2;
    }
}
