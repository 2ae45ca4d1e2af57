// Stand-in for Guava's RegularImmutableMap over alternating keys and values.
package app.bridge;

public class ImmutableMapBase {
    public final Object[] keysAndValues;

    public ImmutableMapBase(Object[] keysAndValues) {
        this.keysAndValues = keysAndValues;
    }

    public Object get(Object key) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i].equals(key)) {
                return keysAndValues[i + 1];
            }
        }
        return null;
    }
}
