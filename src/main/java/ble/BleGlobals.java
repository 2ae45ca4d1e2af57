package ble;

import presenter.Mutex;

import callback.SwitchCallback;

/**
 * Holds shared static state: one Mutex and a registry reference.
 */
public abstract class BleGlobals {

    final public static Mutex lock = new Mutex(24);

    public static SwitchCallback handler;

}
