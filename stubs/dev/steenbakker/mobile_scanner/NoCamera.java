// Stand-in for mobile_scanner's NoCamera.
package dev.steenbakker.mobile_scanner;

public class NoCamera extends Exception {
}
