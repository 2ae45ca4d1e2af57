/*
 * Continuation that keeps index and flow while ResumeFlow is paused. Unlike its sibling classes,
 * it resumes through the instance method resumeFromE on owner rather than a static call.
 */
package app.flow.resume;

import app.flow.base.BaseContinuation;

public final class ResumeFromE extends BaseContinuation {

    public Object result;
    public int label;
    public int index;
    public ResumeFlow flow;
    public final ResumeFlow owner;

    public ResumeFromE(ResumeFlow owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    // 保存结果并置最高位标记为恢复调用，再回到 ResumeFlow 继续执行
    @Override
    public final Object resumeWith(Object o) {
        this.result = o;
        this.label |= Integer.MIN_VALUE;
        return owner.resumeFromE(this);
    }
}
