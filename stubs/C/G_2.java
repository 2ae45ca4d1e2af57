// Stand-in for CameraX ExtendableBuilder.
package C;

public interface G_2 {
    camera.MutableSettings u();
}
