/*
 * Keeps a fixed timeout next to the Timer and timeout task that callers assign later.
 */
package timer;

import java.util.Timer;

import util.PresenterTask;

/** Timer of the zero presenter. */
public final class TimerPresenter {
    public final int timeout;
    public PresenterTask timeoutTask;
    public Timer timer;

    public TimerPresenter(int timeout) {
        this.timeout = timeout;
    }
}
