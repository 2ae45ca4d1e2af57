// Stand-in for a CameraX observer interface whose members the code never calls.
package K3;

public interface a_2 {
}
