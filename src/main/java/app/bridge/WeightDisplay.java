package app.bridge;

/** The battery level text last computed from the scale's voltage. */
public final class WeightDisplay {
    public static String value;

    private WeightDisplay() {
    }
}
