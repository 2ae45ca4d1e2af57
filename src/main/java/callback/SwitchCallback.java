package callback;

import app.bluetooth.weight.BlueWeightService;

/** Kind 28: stores each parsed reading on the weighing service. */
public final class SwitchCallback {
    public final Object service;
    public final int kind;

    public SwitchCallback(Object service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    public void update(double weight, boolean stable) {
        BlueWeightService weightService = (BlueWeightService) service;
        weightService.currentWeight = weight;
        weightService.stable = stable;
    }
}
