// Stand-in for kotlin.jvm.internal.FunctionAdapter (R8-renamed, getFunctionDelegate -> a).
package N4;

import A4.a_2;

public interface e_2 {
    a_2 a();
}
