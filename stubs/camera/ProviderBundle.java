// Stand-in for Google transport's runtime component bundle (the four providers and the runtime).
package camera;

public class ProviderBundle {
    public providers.LazyProvider globalProvider;
    public providers.LazyProvider contextProvider;
    public providers.LazyProvider factoryProvider;
    public providers.LazyProvider fallbackFactoryProvider;
    public common.EventChannel runtimeProvider;
}
