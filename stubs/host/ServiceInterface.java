// Stand-in for AndroidX ActivityResultCallback.
package host;

public interface ServiceInterface {
    void onRequestPermissionsResult(Object result);
}
