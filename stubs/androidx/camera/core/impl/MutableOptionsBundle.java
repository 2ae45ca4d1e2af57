// Stand-in for CameraX's MutableOptionsBundle / OptionsBundle.
package androidx.camera.core.impl;


import camera.MutableSettings;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps one value per option, with none of the option priorities that CameraX's bundle tracks.
 */
public class MutableOptionsBundle implements MutableSettings {
    public final TreeMap<Config.Option, Object> options = new TreeMap<>(Comparator.comparing(k -> k.id));

    public static MutableOptionsBundle from(Config source) {
        MutableOptionsBundle bundle = new MutableOptionsBundle();
        for (Config.Option key : source.listOptions()) {
            bundle.options.put(key, source.retrieve(key, null));
        }
        return bundle;
    }

    @Override
    public void insert(Config.Option key, Object value) {
        options.put(key, value);
    }

    @Override
    public Object retrieve(Config.Option key, Object dflt) {
        return options.containsKey(key) ? options.get(key) : dflt;
    }

    @Override
    public Set<Config.Option> listOptions() {
        // This returns the live key set, so removing from it drops options; CameraX's
        // OptionsBundle hands out an unmodifiable view.
        return options.keySet();
    }
}
