// Stand-in for mobile_scanner's AlreadyStarted.
package dev.steenbakker.mobile_scanner;

public class AlreadyStarted extends Exception {
}
