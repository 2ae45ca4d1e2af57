// Stand-in for CameraX's Observable (only its Observer, here of the camera presence).
package androidx.camera.core.impl;

public interface Observable {

    public interface Observer {
        void onNewData(Object cameras);

        void onError(Throwable t);
    }
}
