package connection;

import android.content.Context;
import android.content.Intent;

import java.util.Objects;

public final class ClientKey {
    public final String action;
    public final String packageName;

    public ClientKey(String action, String packageName) {
        this.action = action;
        this.packageName = packageName;
    }

    public Intent intentFor(Context context) {
        return new Intent(action).setPackage(packageName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClientKey && Objects.equals(action, ((ClientKey) o).action) && Objects.equals(packageName, ((ClientKey) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, packageName);
    }

    @Override
    public String toString() {
        return action;
    }
}
