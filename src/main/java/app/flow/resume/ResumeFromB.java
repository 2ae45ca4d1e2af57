/*
 * Continuation for one suspension point of ResumeFlow. It writes only result and label itself, and
 * leaves step, flow and the label's lower bits for ResumeFlow.resumeFromB to read when it is
 * re-entered.
 */
package app.flow.resume;

import app.flow.base.BaseContinuation;
import app.flow.base.FlowStep;

public final class ResumeFromB extends BaseContinuation {

    public Object result;
    public int label;
    public FlowStep step;
    public ResumeFlow flow;
    public final ResumeFlow owner;

    public ResumeFromB(ResumeFlow owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    // 保存结果并置最高位标记为恢复调用，再回到 ResumeFlow 继续执行
    @Override
    public final Object resumeWith(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return ResumeFlow.resumeFromB(owner, this);
    }
}
