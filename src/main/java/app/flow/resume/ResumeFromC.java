/*
 * Continuation that carries data, gate and flow across a ResumeFlow pause. Resuming passes null as
 * the second argument to resumeFromC, and OR-ing the flag keeps the label's lower bits, e.g. 2
 * becomes 0x80000002.
 */
package app.flow.resume;

import app.flow.base.BaseContinuation;
import app.flow.base.FlowGate;

public final class ResumeFromC extends BaseContinuation {

    public Object result;
    public int label;
    public Object data;
    public FlowGate gate;
    public ResumeFlow flow;
    public final ResumeFlow owner;

    public ResumeFromC(ResumeFlow owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    // 保存结果并置最高位标记为恢复调用，再回到 ResumeFlow 继续执行
    @Override
    public final Object resumeWith(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return ResumeFlow.resumeFromC(owner, null, this);
    }
}
