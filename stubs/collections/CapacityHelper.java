// Stand-in for Kotlin's MapsKt.mapCapacity.
package collections;

public final class CapacityHelper {
    public static int capacityFor(int n) {
        if (n < 3) return n + 1;
        if (n < (1 << 30)) return (int) (n / 0.75f + 1f);
        return Integer.MAX_VALUE;
    }
}
