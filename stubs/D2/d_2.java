// Stand-in for GMS Tasks OnFailureListener.
package D2;

public interface d_2 {
    void f(Exception e);
}
