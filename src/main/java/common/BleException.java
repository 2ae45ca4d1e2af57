package common;

public class BleException extends Exception {
    public BleException(String message) {
        super(message);
    }
}
