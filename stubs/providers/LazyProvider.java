// Stand-in for Dagger's Lazy provider type.
package providers;

import inject.InstanceProvider;

public interface LazyProvider extends InstanceProvider {
}
