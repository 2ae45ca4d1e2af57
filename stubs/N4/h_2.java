// Stand-in for kotlin.jvm.internal.Intrinsics (R8-renamed).
package N4;

public final class h_2 {
    private h_2() {
    }

    public static void b(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    public static void e(Object obj, String name) {
        if (obj == null) {
            throw new NullPointerException("Parameter specified as non-null is null: method "
                    + callerName() + ", parameter " + name);
        }
    }

    private static String callerName() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        StackTraceElement caller = trace.length > 2 ? trace[2] : trace[trace.length - 1];
        return caller.getClassName() + "." + caller.getMethodName();
    }
}
