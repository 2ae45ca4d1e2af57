// Stand-in for transport's ExecutionModule executor factory.
package transport;

import java.util.concurrent.Executors;

import inject.InstanceProvider;

public enum GlobalInstance implements InstanceProvider {
    INSTANCE;

    @Override
    public Object get() {
        // Each call gives a new bare executor; transport's module wraps its single-thread executor
        // in SafeLoggingExecutor.
        return Executors.newSingleThreadExecutor();
    }
}
