// Stand-in for a worker-pool worker (its task and assignment hook).
package jobs;

public class Worker {
    public Task task;
    public Runnable onAssigned;
}
