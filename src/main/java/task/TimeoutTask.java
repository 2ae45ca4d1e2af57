/*
 * Runs the presenter's timeout task only when that task still targets this exact command, compared
 * by reference, so a newer pending command is left alone; the presenter's timer is cancelled
 * either way.
 */
package task;

import java.util.TimerTask;

import command.ZeroCommand;
import timer.TimerPresenter;

/** Fires when the zero timer runs out while the same command is still pending. */
public final class TimeoutTask extends TimerTask {
    public final TimerPresenter presenter;
    public final ZeroCommand command;

    public TimeoutTask(TimerPresenter presenter, ZeroCommand command) {
        this.presenter = presenter;
        this.command = command;
    }

    @Override
    public void run() {
        if (presenter.timeoutTask != null && presenter.timeoutTask.target.serviceRef == command) {
            presenter.timeoutTask.run();
        }
        presenter.timer.cancel();
    }
}
