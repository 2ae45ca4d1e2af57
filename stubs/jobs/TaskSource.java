// Stand-in for a worker-pool task source.
package jobs;

public interface TaskSource {
    boolean isPersistent();
}
