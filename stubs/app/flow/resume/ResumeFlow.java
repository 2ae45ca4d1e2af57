// Stand-in for the Kotlin class owning the suspend functions that ResumeFrom<x> continue.
package app.flow.resume;

/**
 * Each method only clears the top bit of label and returns result, running none of the suspended
 * code the real functions would run.
 */
public class ResumeFlow {
    public static Object resumeFromB(ResumeFlow flow, ResumeFromB cont) {
        cont.label &= Integer.MAX_VALUE;
        return cont.result;
    }

    public static Object resumeFromC(ResumeFlow flow, Object data, ResumeFromC cont) {
        cont.label &= Integer.MAX_VALUE;
        return cont.result;
    }

    public static Object resumeFromD(ResumeFlow flow, ResumeFromD cont) {
        cont.label &= Integer.MAX_VALUE;
        return cont.result;
    }

    public Object resumeFromE(ResumeFromE cont) {
        cont.label &= Integer.MAX_VALUE;
        return cont.result;
    }

    public static Object resumeFromF(ResumeFlow flow, boolean flag, ResumeFromF cont) {
        cont.label &= Integer.MAX_VALUE;
        return cont.result;
    }
}
