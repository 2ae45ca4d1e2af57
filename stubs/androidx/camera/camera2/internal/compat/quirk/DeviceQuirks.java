// Stand-in for CameraX's camera2 DeviceQuirks (the quirks loaded for this device).
package androidx.camera.camera2.internal.compat.quirk;

import java.util.ArrayList;

public final class DeviceQuirks {
    public static app.dispatch.PluginDispatcher quirks = load();

    public static app.dispatch.PluginDispatcher load() {
        ArrayList list = new ArrayList();
        if (SmallDisplaySizeQuirk.load()) list.add(new SmallDisplaySizeQuirk());
        if (ExtraCroppingQuirk.load()) list.add(new ExtraCroppingQuirk());
        return new app.dispatch.PluginDispatcher(list);
    }
}
