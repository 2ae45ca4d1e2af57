// Stand-in for CameraX's FutureChain (holds the completer its resolver attaches).
package futures;

import concurrent.Completer;

public class FutureChain {
    public Completer completer;
}
