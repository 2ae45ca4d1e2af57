// Stand-in for CameraX's StreamUseCase.
package androidx.camera.core.impl;

public enum StreamUseCase {
    DEFAULT
}
