// Stand-in for mobile_scanner's start parameters.
package startup;

public class StartResult {
    public double width;
    public double height;
    public long textureId;
    public Object naturalDeviceOrientation;
    public boolean handlesCropAndRotation;
    public int sensorOrientation;
    public int currentTorchState;
    public int numberOfCameras;
    public Integer cameraDirection;
}
