// Stand-in for CameraX's camera presence refresh trigger (fetchData).
package camera;

public interface PresenceRefresher {
    void fetchData();
}
