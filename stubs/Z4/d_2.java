// Stand-in for kotlinx.coroutines Flow.
package Z4;

public interface d_2 {
    Object e(e_2 collector, D4.d_2 continuation);
}
