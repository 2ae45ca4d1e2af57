// Stand-in for ML Kit's auto-zoom controller.
package app.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoZoomController {
    public static com.google.android.gms.common.internal.GmsLogger logger = new com.google.android.gms.common.internal.GmsLogger("AutoZoom", null);
    public final AtomicBoolean zooming = new AtomicBoolean();
}
