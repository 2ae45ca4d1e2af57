// Stand-in for kotlinx.coroutines.flow.StateFlow (collect and value).
package app.flow.resume;

import app.flow.base.Continuation;
import app.flow.base.FlowState;
import app.flow.base.Scope;

public interface FlowCallback {
    Object collectData(Scope collector, Continuation continuation);

    FlowState getData();
}
