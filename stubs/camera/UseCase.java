// Stand-in for CameraX's StreamUseCase.
package camera;

public enum UseCase {
    DEFAULT
}
