/*
 * The enum constant DISPOSED marks an AtomicReference slot as disposed, and the static helpers
 * fill and tear down such slots. Once disposeReference has put DISPOSED in a slot, setOnce on that
 * slot disposes its argument.
 */
package app.disposables;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.ProtocolViolationException;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public enum DisposableHelper implements Disposable {
    DISPOSED;

    /**
     * Returns true only if the slot was null. Otherwise it disposes the argument and reports a
     * ProtocolViolationException unless the slot held DISPOSED.
     */
    public static boolean setOnce(AtomicReference reference, Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        // Retry while the reference is still empty.
        do {
            if (reference.compareAndSet(null, disposable)) {
                return true;
            }
        } while (reference.get() == null);
        disposable.dispose();
        if (reference.get() != DISPOSED) {
            RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
        }

        return false;
    }

    public static void disposeReference(AtomicReference atomicReference) {
        Disposable current = (Disposable) atomicReference.get();
        DisposableHelper disposed = DISPOSED;
        if (current != disposed) {
            // getAndSet ensures that only one of several racing callers receives the old
            // disposable and disposes it.
            Disposable old = (Disposable) atomicReference.getAndSet(disposed);
            if (old != disposed && old != null) {
                old.dispose();
            }
        }
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isDisposed() {
        return true;
    }
}
