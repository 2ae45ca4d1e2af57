// Stand-in for GMS Tasks OnCanceledListener.
package D2;

public interface b_2 {
    void d();
}
