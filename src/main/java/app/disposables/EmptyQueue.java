/*
 * A stateless queue that is always empty: poll gives null, isEmpty gives true and offer throws,
 * while fusionMode reports ASYNC.
 */
package app.disposables;

import app.queue.QueueFuseable;

public enum EmptyQueue implements QueueFuseable {
    INSTANCE,
    NEVER;

    @Override
    public final Object poll() {
        return null;
    }

    @Override
    public final boolean offer(Object value) {
        // Nothing can be enqueued, so every offer fails with this exception.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final int fusionMode() {
        return io.reactivex.internal.fuseable.QueueFuseable.ASYNC;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }
}
