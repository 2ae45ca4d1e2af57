// Stand-in for AndroidX core's Preconditions.checkState.
package bridge;

public final class StateChecks {
    public static void check(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
