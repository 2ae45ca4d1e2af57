// Stand-in for ML Kit's zoom state.
package app.bridge;

public class ZoomState {
}
