// Stand-in for CameraX's camera presence refresh trigger (fetchData).
package C;

public interface o0_2 {
    void a();
}
