package config;

/** The BLE library's one configuration object. */
public final class BleConfig {
    public static BleConfig instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new BleConfig();
        }
    }

    public static BleConfig getInstance() {
        if (instance == null) {
            init();
        }
        return instance;
    }
}
