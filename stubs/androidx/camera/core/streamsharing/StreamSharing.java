// Stand-in for CameraX's StreamSharing use case.
package androidx.camera.core.streamsharing;

public class StreamSharing {
}
