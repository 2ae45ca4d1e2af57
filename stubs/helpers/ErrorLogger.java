// Stand-in for the encoder registry that descriptor sets register their entries with.
package helpers;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public final class ErrorLogger {
    public static final ArrayList<Map.Entry> registered = new ArrayList<>();

    public static Map.Entry entry(Class kind, Object value) {
        return new AbstractMap.SimpleImmutableEntry(kind, value);
    }

    public static Map.Entry register(Map.Entry entry) {
        synchronized (registered) {
            registered.add(entry);
        }
        return entry;
    }

    public static RuntimeException exception(Object value) {
        return new IllegalArgumentException("Cannot convert " + value);
    }
}
