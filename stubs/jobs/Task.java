// Stand-in for a worker-pool task (setup hook, source handle, id).
package jobs;

import app.bluetooth.weight.Handle;

public class Task {
    public Runnable setup;
    public Handle handle;
    public Object id;

    public Object getId() {
        return id;
    }
}
