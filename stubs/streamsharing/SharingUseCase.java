// Stand-in for CameraX's StreamSharing use case.
package streamsharing;

public class SharingUseCase {
}
