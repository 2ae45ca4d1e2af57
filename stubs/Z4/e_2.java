// Stand-in for kotlinx.coroutines FlowCollector.
package Z4;

public interface e_2 {
    Object emit(Object value, D4.d_2 continuation);
}
