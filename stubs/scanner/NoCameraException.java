// Stand-in for mobile_scanner's NoCameraException.
package scanner;

public class NoCameraException extends Exception {
}
