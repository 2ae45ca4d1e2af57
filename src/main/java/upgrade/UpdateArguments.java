/*
 * Fluent map builder: put stores a value under its key and returns this, so calls chain; note the
 * value-first argument order.
 */
package upgrade;

import java.util.HashMap;

public final class UpdateArguments {
    public static UpdateArguments instance;
    public final int kind;
    public final HashMap map = new HashMap();

    public UpdateArguments(int kind) {
        this.kind = kind;
    }

    public UpdateArguments put(Object value, String key) {
        map.put(key, value);
        return this;
    }
}
