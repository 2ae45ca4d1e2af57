// Stand-in for transport's EventStoreConfig.
package eventstore;

public final class StoreConfig {
    /**
     * Keeps only the one-week event cleanup age, whereas the library's default config also sets
     * storage size, load batch, lock timeout and per-row blob size limits.
     */
    public static final StoreConfig DEFAULT = new StoreConfig(604800000L);
    public final long cleanupAgeMs;

    public StoreConfig(long cleanupAgeMs) {
        this.cleanupAgeMs = cleanupAgeMs;
    }
}
