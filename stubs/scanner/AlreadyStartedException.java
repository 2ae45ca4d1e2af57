// Stand-in for mobile_scanner's AlreadyStartedException.
package scanner;

public class AlreadyStartedException extends Exception {
}
