// Stand-in for transport's generated runtime component (its providers).
package transport;

import inject.InstanceFactory;
import providers.LazyProvider;

public class TransportComponent {
    public LazyProvider globalProvider;
    public LazyProvider contextProvider;
    public LazyProvider factoryProvider;
    public LazyProvider runtimeProvider;
    public InstanceFactory contextModule;
}
