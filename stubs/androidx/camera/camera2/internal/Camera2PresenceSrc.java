// Stand-in for CameraX's Camera2PresenceSrc.
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.Observable;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera2PresenceSrc implements camera.PresenceRefresher {
    public Object cameraService;
    public List cameras;
    public Throwable error;
    public final CopyOnWriteArrayList<Observable.Observer> observers = new CopyOnWriteArrayList<>();
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    public concurrent.Completer lastFetch;

    public Camera2PresenceSrc(Object cameraService) {
        this.cameraService = cameraService;
    }

    public void addObserver(Observable.Observer observer) {
        observers.add(observer);
    }

    public void publish(List cameras, Throwable error) {
        this.cameras = cameras;
        this.error = error;
        for (Observable.Observer observer : observers) {
            if (error != null) {
                observer.onError(error);
            } else {
                observer.onNewData(cameras);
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
