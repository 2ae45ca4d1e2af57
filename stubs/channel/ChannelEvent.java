// Stand-in for mobile_scanner's channel event (name and data).
package channel;

public class ChannelEvent {
    public final String name;
    public final Object data;

    public ChannelEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
