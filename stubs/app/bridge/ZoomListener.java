// Stand-in for ML Kit's zoom listener.
package app.bridge;

public interface ZoomListener {
}
