// Stand-in for CameraX's Config.Option.
package camera;

import androidx.camera.core.impl.Config;

public final class SettingKey {
    public final String id;

    public SettingKey(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SettingKey && ((SettingKey) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
