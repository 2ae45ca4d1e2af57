/*
 * Recorder states whose integer codes match their declaration order.
 */
package record;

public enum RecordState {
    PAUSE(0), RECORD(1), STOP(2);

    private final int value;

    RecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
