/*
 * Continuation whose paused state includes flag and a shared Ref.ObjectRef in resultBox that can
 * carry a value across the pause. Resuming always passes false as the second argument to
 * ResumeFlow.resumeFromF.
 */
package app.flow.resume;

import app.flow.base.BaseContinuation;
import app.flow.base.Continuation;

import kotlin.jvm.internal.Ref;

public final class ResumeFromF extends BaseContinuation {

    public boolean flag;
    public Object result;
    public int label;
    public ResumeFlow flow;
    public Ref.ObjectRef resultBox;
    public final ResumeFlow owner;

    public ResumeFromF(ResumeFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    // 保存结果并置最高位标记为恢复调用，再回到 ResumeFlow 继续执行
    @Override
    public final Object resumeWith(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return ResumeFlow.resumeFromF(owner, false, this);
    }
}
