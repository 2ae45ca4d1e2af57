// Stand-in for mobile_scanner's event encoder.
package codec;

import java.util.LinkedHashMap;

public final class EventCodec {
    public static Object encode(channel.ChannelEvent event) {
        LinkedHashMap map = new LinkedHashMap();
        map.put("name", event.name);
        map.put("data", event.data);
        return map;
    }
}
