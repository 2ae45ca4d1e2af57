// Stand-in for CameraX's Camera2 interop option-copying matcher (CaptureRequestOptions.Builder.from).
package app.handlers;

import camera.MutableSettings;
import androidx.camera.core.impl.Config;

public final class AdapterTask implements androidx.camera.core.impl.Config.OptionMatcher {
    public final MultiAdapter adapter;
    public final Config config;
    public final int kind;

    public AdapterTask(MultiAdapter adapter, Config config, int kind) {
        this.adapter = adapter;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public boolean onOptionMatched(Config.Option key) {
        ((MutableSettings) adapter.target).insert(key, config.retrieve(key, null));
        return true;
    }
}
