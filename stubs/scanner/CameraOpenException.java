// Stand-in for mobile_scanner's CameraOpenException.
package scanner;

public class CameraOpenException extends Exception {
}
