// Stand-in for CameraX's MutableOptionsBundle / OptionsBundle.
package androidx.camera.core.impl;

import camera.SettingKey;

import camera.MutableSettings;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

public class MutableOptionsBundle implements MutableSettings {
    public final TreeMap<SettingKey, Object> options = new TreeMap<>(Comparator.comparing(k -> k.id));

    public static MutableOptionsBundle from(Config source) {
        MutableOptionsBundle bundle = new MutableOptionsBundle();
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
