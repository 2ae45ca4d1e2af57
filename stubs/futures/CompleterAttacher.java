// Stand-in for AndroidX CallbackToFutureAdapter.Resolver.
package futures;

import concurrent.Completer;

public interface CompleterAttacher {
    Object setFutureResult(Completer completer);
}
