// Stand-in for a CameraX observer interface whose members the commit no longer reaches.
package K3;

public interface a_2 {
}
