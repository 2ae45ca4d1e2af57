// Stand-in for CameraX's UseCaseConfigFactory (only its CaptureType enum).
package androidx.camera.core.impl;

public interface UseCaseConfigFactory {

    /**
     * This lists fewer capture types than CameraX's enum, which also has IMAGE_ANALYSIS and
     * METERING_REPEATING.
     */
    public enum CaptureType {
        PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, STREAM_SHARING
    }
}
