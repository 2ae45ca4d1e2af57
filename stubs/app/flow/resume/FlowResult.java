// Stand-in for kotlin.jvm.internal.Ref.ObjectRef.
package app.flow.resume;

public class FlowResult {
    public Object element;
}
