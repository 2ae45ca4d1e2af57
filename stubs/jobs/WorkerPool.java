// Stand-in for a worker pool: idle and pending workers, queued tasks, tasks by id.
package jobs;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.media.DispatchRunnable;

public class WorkerPool {
    public final Set idleWorkers = new LinkedHashSet();
    public final Set pendingWorkers = new LinkedHashSet();
    public final Map tasksById = new HashMap();
    public final Deque queue = new ArrayDeque();

    public synchronized void dispatch(Worker worker) {
        if (idleWorkers.contains(worker) && !queue.isEmpty()) {
            idleWorkers.remove(worker);
            pendingWorkers.add(worker);
            new DispatchRunnable(worker, queue.poll(), 8).run();
        }
    }
}
