// Stand-in for kotlin.jvm.functions.Function1 (R8-renamed, invoke -> i).
package M4;

public interface l_2 {
    Object i(Object p1);
}
