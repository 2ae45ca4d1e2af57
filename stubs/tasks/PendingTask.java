// Stand-in for a CameraX task run when its future succeeds.
package tasks;

public interface PendingTask {
    void run();
}
