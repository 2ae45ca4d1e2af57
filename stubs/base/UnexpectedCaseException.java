// Stand-in for kotlin.NoWhenBranchMatchedException.
package base;

public class UnexpectedCaseException extends RuntimeException {
    public UnexpectedCaseException(int unused) {
        super();
    }
}
