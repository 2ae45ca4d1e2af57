/*
 * Stands in for everything Dart receives: method results, event sink calls, message replies and
 * binary replies all append to got in arrival order.
 */
package app.handlers;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/** The Dart side's reply / event sink: records what arrives. */
class Rec implements MethodChannel.Result, EventChannel.EventSink, BasicMessageChannel.Reply<Object>, BinaryMessenger.BinaryReply {
    final List<Object> got = new ArrayList<>();

    public void success(Object v) { got.add(v); }
    /**
     * Errors become "error:code:message", the form asserted as "error:SCAN_ERROR:..." and
     * "error:error:..." in other tests.
     */
    public void error(String code, String msg, Object d) { got.add("error:" + code + ":" + msg); }
    public void notImplemented() { got.add("notImplemented"); }
    public void endOfStream() { got.add("end"); }
    public void reply(Object v) { got.add(v); }
    public void reply(ByteBuffer b) { got.add(b); }
}
