/*
 * Enum whose constants each carry one mutable float, shared process-wide.
 */
package app.device;

public enum PellType {
    WeightPell,
    DigitPell;

    public float value;

    public void setValue(float value) {
        this.value = value;
    }
}
