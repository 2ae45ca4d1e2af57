// Stand-in for RxJava's QueueDisposable (fusable queue with a fusion mode).
package app.queue;

public interface QueueFuseable {
    Object poll();

    boolean offer(Object value);

    int fusionMode();

    boolean isEmpty();

    void dispose();
}
