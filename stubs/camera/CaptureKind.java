// Stand-in for CameraX's UseCaseConfigFactory.CaptureType.
package camera;

public enum CaptureKind {
    PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, STREAM_SHARING
}
