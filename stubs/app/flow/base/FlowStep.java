// Stand-in for a kotlinx.coroutines flow helper type (saved coroutine local).
package app.flow.base;

public class FlowStep {
}
