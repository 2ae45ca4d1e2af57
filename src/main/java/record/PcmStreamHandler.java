/*
 * Holds the sink only while a Dart listener is attached; onCancel clears it, so senders find null
 * whenever nobody listens.
 */
package record;

import io.flutter.plugin.common.EventChannel;

/**
 * Stream handler of the recorder's PCM stream; DispatchRunnable kind 1 sends to its sink.
 */
public final class PcmStreamHandler implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        this.eventSink = null;
    }
}
