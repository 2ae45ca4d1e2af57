// Stand-in for mobile_scanner's event stream handler.
package scanner;

import io.flutter.plugin.common.EventChannel;

public class ScanEventStream implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        eventSink = null;
    }
}
