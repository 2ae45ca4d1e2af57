// Stand-in for the Flutter engine's EventChannel: listen/cancel and events pass as Java objects.
package io.flutter.plugin.common;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private static final String TAG = "EventChannel#";

    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;
    public final BinaryMessenger.TaskQueue taskQueue;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this(messenger, name, codec, null);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setStreamHandler(StreamHandler handler) {
        IncomingStreamRequestHandler incoming = handler == null ? null : new IncomingStreamRequestHandler(handler);
        if (taskQueue != null) {
            messenger.setMessageHandler(name, incoming, taskQueue);
        } else {
            messenger.setMessageHandler(name, incoming);
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    /** What the messenger keeps under the channel name; the Dart side listens with its own EventSink. */
    public final class IncomingStreamRequestHandler implements BinaryMessenger.BinaryMessageHandler, StreamHandler {
        public final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onListen(Object arguments, EventSink dartSink) {
            EventSink sink = new EventSinkImplementation(dartSink);
            if (activeSink.getAndSet(sink) != null) {
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    Log.e(TAG + name, "Failed to close existing event stream", e);
                }
            }
            try {
                handler.onListen(arguments, sink);
            } catch (RuntimeException e) {
                activeSink.set(null);
                Log.e(TAG + name, "Failed to open event stream", e);
                // Unlike Flutter's, a successful listen sends no reply to Dart, and a failed one
                // reaches the Dart sink as an error event rather than as the listen call's error
                // reply.
                dartSink.error("error", e.getMessage(), null);
            }
        }

        @Override
        public void onCancel(Object arguments) {
            // Flutter's channel answers such a cancel with an error reply to Dart; here it is only
            // logged.
            if (activeSink.getAndSet(null) == null) {
                Log.e(TAG + name, "No active stream to cancel");
                return;
            }
            try {
                handler.onCancel(arguments);
            } catch (RuntimeException e) {
                Log.e(TAG + name, "Failed to close event stream", e);
            }
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            throw new UnsupportedOperationException("the stand-in passes listen/cancel as objects, not bytes");
        }

        /** Forwards to the Dart side only while this listen is the active one, as the engine does. */
        private final class EventSinkImplementation implements EventSink {
            private final EventSink dart;
            private boolean hasEnded;

            EventSinkImplementation(EventSink dart) {
                this.dart = dart;
            }

            @Override
            public void success(Object event) {
                if (!hasEnded && activeSink.get() == this) {
                    // Hands the event object straight to the Dart sink; Flutter's sink encodes it
                    // and sends it through the messenger.
                    dart.success(event);
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (!hasEnded && activeSink.get() == this) {
                    dart.error(errorCode, errorMessage, errorDetails);
                }
            }

            @Override
            public void endOfStream() {
                if (!hasEnded && activeSink.get() == this) {
                    hasEnded = true;
                    dart.endOfStream();
                }
            }
        }
    }
}
