/*
 * Enum of four device state constants with no fields or methods.
 */
package app.device;

public enum DeviceState {
    STATE_DEVICE__UNKNOWN,
    STATE_DEVICE__STDBY,
    STATE_DEVICE__OVERLOAD,
    STATE_DEVICE_DEFAULT
}
