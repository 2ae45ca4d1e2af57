/*
 * For kind 21 it logs a timeout and clears the target's serviceRef, the slot TimeoutTask compares
 * its command against; any other kind does nothing.
 */
package util;

import android.util.Log;

import presenter.Presenter;

/** Presenter task by kind: 21 gives up on a zero command that got no answer in time. */
public final class PresenterTask implements Runnable {
    public final Presenter target;
    public final int kind;

    public PresenterTask(Presenter target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 21) {
            Log.d("SenderPresenter", "置零超时");
            target.serviceRef = null;
        }
    }
}
