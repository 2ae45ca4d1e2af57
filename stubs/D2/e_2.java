// Stand-in for GMS Tasks OnSuccessListener.
package D2;

public interface e_2 {
    void onSuccess(Object result);
}
