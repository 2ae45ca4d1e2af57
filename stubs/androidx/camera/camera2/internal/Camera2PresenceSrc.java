// Stand-in for CameraX's Camera2PresenceSrc.
package androidx.camera.camera2.internal;

import camera.PresenceObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera2PresenceSrc implements camera.PresenceRefresher {
    public Object cameraService;
    public List cameras;
    public Throwable error;
    public final CopyOnWriteArrayList<PresenceObserver> observers = new CopyOnWriteArrayList<>();
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public concurrent.Completer lastFetch;

    public Camera2PresenceSrc(Object cameraService) {
        this.cameraService = cameraService;
    }

    public void addObserver(PresenceObserver observer) {
        observers.add(observer);
    }

    public void publish(List cameras, Throwable error) {
        this.cameras = cameras;
        this.error = error;
        for (PresenceObserver observer : observers) {
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onCamerasChanged(cameras);
            }
        }
    }

    /** Reads the camera list on the handler. */
    @Override
    public void fetchData() {
        lastFetch = new concurrent.Completer();
        handler.post(new app.media.DispatchRunnable(this, lastFetch, 14));
    }
}
