// Stand-in for CameraX's Observable.Observer of the camera presence.
package camera;

public interface PresenceObserver {
    void onCamerasChanged(Object cameras);

    void onError(Throwable t);
}
