// Stand-in for transport's backend registry (backends by name).
package backend;

import java.util.HashMap;

import inject.InstanceProvider;

public final class BackendRegistry implements InstanceProvider {
    public final int kind;
    public final HashMap backends = new HashMap();

    public BackendRegistry(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return backends;
    }
}
