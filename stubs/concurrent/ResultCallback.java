// Stand-in for CameraX's FutureCallback.
package concurrent;

public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
