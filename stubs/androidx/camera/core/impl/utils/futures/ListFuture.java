// Stand-in for CameraX's ListFuture (holds the completer attached through CallbackToFutureAdapter).
package androidx.camera.core.impl.utils.futures;

import concurrent.Completer;

public class ListFuture {
    public Completer completer;
}
