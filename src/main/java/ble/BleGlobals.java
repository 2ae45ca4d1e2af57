package ble;

import presenter.Presenter;

import callback.SwitchCallback;

/**
 * Holds shared static state: the switch presenter and the weight handler.
 */
public abstract class BleGlobals {

    final public static Presenter presenter = new Presenter(24);

    public static SwitchCallback handler;

}
