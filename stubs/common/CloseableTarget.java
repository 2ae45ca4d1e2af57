// Stand-in for a CameraX closeable (closed when a future fails).
package common;

public interface CloseableTarget {
    void close();
}
