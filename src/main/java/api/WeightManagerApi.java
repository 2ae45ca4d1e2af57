/*
 * Holds per-service state: a type fixed at construction, one DeviceConfig created with each
 * instance, and two mutable flags. getConfig returns that same object every time, so changes made
 * through it persist.
 */
package api;

import config.DeviceConfig;

/** Base of the weighing services: the device type, its config and the shared state flags. */
public abstract class WeightManagerApi {
    public final int type;
    public final DeviceConfig config = new DeviceConfig();
    public boolean connecting;
    public boolean stable;

    public WeightManagerApi(int type) {
        this.type = type;
    }

    public DeviceConfig getConfig() {
        return config;
    }
}
