/*
 * Enum of device types; LANSHI is its only constant.
 */
package app.bluetooth.weight;

public enum DeviceType {
    LANSHI
}
