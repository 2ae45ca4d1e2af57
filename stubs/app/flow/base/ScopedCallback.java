// Stand-in for a kotlinx.coroutines collector wrapper.
package app.flow.base;

public final class ScopedCallback implements Scope {
    public final Scope inner;
    public final Object extra;

    public ScopedCallback(Scope inner, Object extra) {
        this.inner = inner;
        this.extra = extra;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return inner.emit(value, continuation);
    }
}
