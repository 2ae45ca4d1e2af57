// Stand-in for androidx.core.util.Consumer.
package k0;

public interface a_2 {
    void accept(Object value);
}
