// Stand-in for ML Kit's auto-zoom controller.
package app.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public class AutoZoomController {
    public static logging.TagLogger logger = new logging.TagLogger("AutoZoom", null);
    public final AtomicBoolean zooming = new AtomicBoolean();
}
