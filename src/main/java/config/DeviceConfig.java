package config;

public final class DeviceConfig {
    public String port;
    public int baudRate;
    public String address;
}
