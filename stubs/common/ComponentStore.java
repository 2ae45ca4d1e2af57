// Stand-in for two merged library classes: FragmentStore (active fragments by who) and transport's uploader component.
package common;

import java.util.HashMap;

import providers.LazyProvider;

public class ComponentStore {
    public final HashMap active = new HashMap();
    public LazyProvider globalProvider;
    public LazyProvider factoryProvider;
    public EventChannel runtimeProvider;
    public LazyProvider fallbackFactoryProvider;

    public ComponentStore() {
    }

    public ComponentStore(LazyProvider globalProvider, LazyProvider factoryProvider, EventChannel runtimeProvider, LazyProvider fallbackFactoryProvider) {
        this.globalProvider = globalProvider;
        this.factoryProvider = factoryProvider;
        this.runtimeProvider = runtimeProvider;
        this.fallbackFactoryProvider = fallbackFactoryProvider;
    }

    public Object findActive(String who) {
        return active.get(who);
    }
}
