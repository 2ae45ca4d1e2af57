// Stand-in for CameraX ExtendableBuilder.
package androidx.camera.core;

public interface ExtendableBuilder {
    camera.MutableSettings getMutableConfig();
}
