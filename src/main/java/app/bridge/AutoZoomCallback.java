/*
 * Holds the context of one zoom request and handles its failure: onZoomError logs a warning naming
 * the target zoom when the logger's tag allows WARN, then clears the owner's zooming flag.
 */
package app.bridge;

import android.util.Log;

public final class AutoZoomCallback {
    public final ZoomListener listener;
    public final float initialZoom;
    public final ZoomState zoomState;
    public final float targetZoom;
    public final AutoZoomController owner;

    public AutoZoomCallback(
            AutoZoomController owner, ZoomListener listener, float initialZoom, ZoomState zoomState, float targetZoom) {
        this.owner = owner;
        this.listener = listener;
        this.initialZoom = initialZoom;
        this.zoomState = zoomState;
        this.targetZoom = targetZoom;
    }

    public final void onZoomError(Throwable error) {
        com.google.android.gms.common.internal.GmsLogger logger = AutoZoomController.logger;
        String message = "Unable to set zoom to " + targetZoom;
        if (Log.isLoggable(logger.tag, Log.WARN)) {
            Log.w("AutoZoom", logger.format(message), error);
        }
        // The flag is cleared whether or not the warning was logged, so a failed request never
        // leaves it set.
        owner.zooming.set(false);
    }
}
