// Stand-in for a kotlinx.coroutines collector wrapper (kind 1: forwards each value downstream).
package i4;

public class A_2 implements Z4.e_2 {
    public final Z4.e_2 downstream;
    public final int kind;

    public A_2(Z4.e_2 downstream, int kind) {
        this.downstream = downstream;
        this.kind = kind;
    }

    @Override
    public Object emit(Object value, D4.d_2 continuation) {
        return downstream.emit(value, continuation);
    }
}
