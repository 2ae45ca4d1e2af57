// Stand-in for mobile_scanner's CameraError.
package dev.steenbakker.mobile_scanner;

public class CameraError extends Exception {
}
