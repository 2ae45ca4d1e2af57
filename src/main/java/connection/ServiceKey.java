/*
 * Immutable name and enabled flag, compared by identity because equals is not overridden.
 */
package connection;

public final class ServiceKey {
    public final String name;
    public final boolean enabled;

    public ServiceKey(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

}
