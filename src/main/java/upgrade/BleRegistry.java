package upgrade;

import java.util.HashMap;

public final class BleRegistry {
    public static BleRegistry instance;
    public final int kind;
    public final HashMap map = new HashMap();

    public BleRegistry(int kind) {
        this.kind = kind;
    }

    public BleRegistry put(Object value, String key) {
        map.put(key, value);
        return this;
    }
}
