package app.bluetooth.weight;

public final class WeightSample {
    public final float weight;
    public final int steady;
    /**
     * The connectionState defaults to 1 and, unlike weight and steady, can change after construction.
     */
    public int connectionState = 1;

    public WeightSample(float weight, int steady) {
        this.weight = weight;
        this.steady = steady;
    }
}
