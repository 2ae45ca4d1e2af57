/*
 * Only kind 24 builds its zero presenter at construction, with a TimerPresenter of 3000 as that
 * presenter's viewRef; every other kind, including the nested kind 0, starts with both slots null.
 */
package presenter;

import timer.TimerPresenter;

/**
 * A presenter slot pair. Kind 24 is the switch presenter: serviceRef is the weight handler,
 * viewRef the zero presenter (whose serviceRef is the pending zero command and viewRef its timer).
 */
public final class Presenter {
    public final int kind;
    public Object serviceRef;
    public Object viewRef;

    public Presenter(int kind) {
        this.kind = kind;
        if (kind == 24) {
            Presenter zero = new Presenter(0);
            zero.viewRef = new TimerPresenter(3000);
            this.viewRef = zero;
        }
    }
}
