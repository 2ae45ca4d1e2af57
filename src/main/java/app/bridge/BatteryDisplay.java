/*
 * Non-instantiable holder of one static, mutable field shared across the process.
 */
package app.bridge;

/** The battery level text last computed from the scale's voltage. */
public final class BatteryDisplay {
    public static String value;

    private BatteryDisplay() {
    }
}
