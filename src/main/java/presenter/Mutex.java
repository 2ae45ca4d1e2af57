package presenter;

import timer.TimerPresenter;

/**
 * A presenter slot pair. Kind 24 is the switch presenter: serviceRef is the weight handler,
 * viewRef the zero presenter (whose serviceRef is the pending zero command and viewRef its timer).
 */
public final class Mutex {
    public final int kind;
    public Object serviceRef;
    public Object viewRef;

    public Mutex(int kind) {
        this.kind = kind;
        if (kind == 24) {
            Mutex zero = new Mutex(0);
            zero.viewRef = new TimerPresenter(3000);
            this.viewRef = zero;
        }
    }
}
