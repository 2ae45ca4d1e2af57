// Stand-in for a library handle (holds its source object).
package app.bluetooth.weight;

public class Handle {
    public Object value;
}
