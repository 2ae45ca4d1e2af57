// Stand-in for a CameraX capture processor.
package camera;

public class CaptureProcessor {
    public boolean shutDown;

    public void shutdown() {
        shutDown = true;
    }
}
