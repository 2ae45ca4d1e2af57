// Stand-in for CameraX's MutableOptionsBundle / OptionsBundle.
package camera;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

public class SettingsBundle implements MutableSettings {
    public final TreeMap<SettingKey, Object> options = new TreeMap<>(Comparator.comparing(k -> k.id));

    public static SettingsBundle from(Settings source) {
        SettingsBundle bundle = new SettingsBundle();
        for (SettingKey key : source.listOptions()) {
            bundle.options.put(key, source.retrieve(key, null));
        }
        return bundle;
    }

    @Override
    public void insert(SettingKey key, Object value) {
        options.put(key, value);
    }

    @Override
    public Object retrieve(SettingKey key, Object dflt) {
        return options.containsKey(key) ? options.get(key) : dflt;
    }

    @Override
    public Set<SettingKey> listOptions() {
        return options.keySet();
    }
}
