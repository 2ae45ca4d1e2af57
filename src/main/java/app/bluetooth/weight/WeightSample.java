package app.bluetooth.weight;

public final class WeightSample {
    public final float value;
    public final int decimals;
    /**
     * The scale defaults to 1 and, unlike value and decimals, can change after construction.
     */
    public int scale = 1;

    public WeightSample(float value, int decimals) {
        this.value = value;
        this.decimals = decimals;
    }
}
