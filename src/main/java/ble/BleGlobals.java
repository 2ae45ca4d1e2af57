package ble;

import sync.Mutex;

import registry.BleRegistry;

/**
 * Holds shared static state: one Mutex and a registry reference.
 */
public abstract class BleGlobals {

    final public static Mutex lock = new Mutex(24);

    public static BleRegistry handler;

}
