// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl.
package app.flow.base;

public abstract class BaseContinuation implements Continuation {
    public final Continuation completion;

    public BaseContinuation(Continuation completion) {
        this.completion = completion;
    }

    public abstract Object resumeWith(Object result);
}
