// Stand-in for transport's uploader/work-scheduler module (holds the providers it is built from).
package scheduling;

import common.EventChannel;
import inject.InstanceFactory;
import providers.LazyProvider;

public final class WorkModule {
    public final InstanceFactory context;
    public final LazyProvider contextProvider;
    public final LazyProvider eventStoreProvider;
    public final EventChannel runtimeProvider;
    public final LazyProvider executorProvider;
    public final LazyProvider guardProvider;

    public WorkModule(InstanceFactory context, LazyProvider contextProvider, LazyProvider eventStoreProvider, EventChannel runtimeProvider, LazyProvider executorProvider, LazyProvider guardProvider) {
        this.context = context;
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.runtimeProvider = runtimeProvider;
        this.executorProvider = executorProvider;
        this.guardProvider = guardProvider;
    }
}
