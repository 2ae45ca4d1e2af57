// Stand-in for a kotlinx.coroutines cold flow of fixed values (the upstream of a derived flow).
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public class FixedValuesFlow implements Flow {
    public final Object[] values;

    public FixedValuesFlow(Object... values) {
        this.values = values;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        for (Object value : values) {
            Object result = collector.emit(value, continuation);
            // On suspension the remaining values are dropped, unlike kotlinx's flowOf, which
            // resumes and emits the rest.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
