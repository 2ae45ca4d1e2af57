// Stand-in for a kotlinx.coroutines cold flow of fixed values (the upstream of a derived flow).
package Z4;

public class k_2 implements d_2 {
    public final Object[] values;

    public k_2(Object... values) {
        this.values = values;
    }

    @Override
    public Object e(e_2 collector, D4.d_2 continuation) {
        for (Object value : values) {
            Object result = collector.emit(value, continuation);
            if (result == E4.a_2.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
