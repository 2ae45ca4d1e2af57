// Stand-in for the Flutter engine's DartExecutor/DartMessenger: keeps handlers by channel name and lets a caller play the Dart side with objects.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * This does not override makeBackgroundTaskQueue or the task-queue setMessageHandler, so those
 * fall to the interface defaults, which throw (for a nonnull queue), unlike Flutter's
 * DartExecutor.
 */
public class DartExecutor implements BinaryMessenger {
    /** Platform-side handlers, by channel name. */
    public final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    /** Dart-side handlers for calls the platform sends, by channel name. */
    public final Map<String, Object> dartHandlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        // Flutter's executor passes the bytes to the engine; here they go to a Dart-side
        // BinaryMessageHandler from setDartHandler, and with none the callback gets null at once.
        Object dart = dartHandlers.get(channel);
        if (dart instanceof BinaryMessageHandler) {
            ((BinaryMessageHandler) dart).onMessage(message, callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result callback) {
        Object dart = dartHandlers.get(channel);
        if (dart instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) dart).onMethodCall(call, callback != null ? callback : NO_REPLY);
        } else if (callback != null) {
            callback.notImplemented();
        }
    }

    // ---- the Dart side ----

    /** Dart calls a platform method; the reply arrives on {@code reply}. No handler -> notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler instanceof MethodChannel.MethodCallHandler) {
            ((MethodChannel.MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), reply);
        } else {
            reply.notImplemented();
        }
    }

    /** Dart listens to an event channel; events arrive on {@code events}. Returns false if nothing handles the channel. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink events) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onListen(arguments, events);
        return true;
    }

    /** Dart cancels its listen on an event channel. */
    public boolean cancel(String channel, Object arguments) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (!(handler instanceof EventChannel.StreamHandler)) {
            return false;
        }
        ((EventChannel.StreamHandler) handler).onCancel(arguments);
        return true;
    }

    /** Dart sends a message on a BasicMessageChannel. Returns false if nothing handles the channel. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public boolean sendMessage(String channel, Object message, BasicMessageChannel.Reply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (!(handler instanceof BasicMessageChannel.MessageHandler)) {
            return false;
        }
        ((BasicMessageChannel.MessageHandler) handler).onMessage(message, reply);
        return true;
    }

    /** Dart sets its handler (a MethodCallHandler or BinaryMessageHandler) for messages the platform sends. */
    public void setDartHandler(String channel, Object handler) {
        if (handler == null) {
            dartHandlers.remove(channel);
        } else {
            dartHandlers.put(channel, handler);
        }
    }

    /**
     * Lets a platform invokeMethod with no callback still reach the Dart handler, whose answers
     * are then dropped.
     */
    private static final MethodChannel.Result NO_REPLY = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };
}
