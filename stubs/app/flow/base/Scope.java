// Stand-in for kotlinx.coroutines.flow.FlowCollector.
package app.flow.base;

public interface Scope {
    Object emit(Object value, Continuation continuation);
}
