// Stand-in for a mutable two-slot holder (Kotlin Ref pair / the scanner's sink holder).
package device;

public class Holder {
    public Object first;
    public Object second;

    public Holder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
