// Stand-in for Dagger's DoubleCheck: calls the wrapped provider once and caches the instance.
package inject;

import providers.LazyProvider;

public final class CachedProvider implements LazyProvider {
    private static final Object UNSET = new Object();
    private volatile InstanceProvider provider;
    private volatile Object instance = UNSET;

    private CachedProvider(InstanceProvider provider) {
        this.provider = provider;
    }

    /**
     * A null provider is accepted here, unlike Dagger's DoubleCheck.of, which rejects it.
     */
    public static LazyProvider of(InstanceProvider provider) {
        if (provider instanceof CachedProvider) {
            return (CachedProvider) provider;
        }
        return new CachedProvider(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
