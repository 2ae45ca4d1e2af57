// Stand-in for the Flutter engine's BasicMessageChannel: messages and replies pass as Java objects.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/**
 * This has no send, unlike Flutter's, so the platform cannot message Dart on such a channel; the
 * codec is kept but never used.
 */
public final class BasicMessageChannel<T> {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, handler == null ? null : new IncomingMessageHandler(handler));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    /** What the messenger keeps under the channel name; the Dart side hands it the message object. */
    public final class IncomingMessageHandler implements BinaryMessenger.BinaryMessageHandler, MessageHandler<T> {
        public final MessageHandler<T> handler;

        IncomingMessageHandler(MessageHandler<T> handler) {
            this.handler = handler;
        }

        @Override
        public void onMessage(T message, Reply<T> reply) {
            handler.onMessage(message, reply);
        }

        @Override
        public void onMessage(ByteBuffer message, BinaryMessenger.BinaryReply reply) {
            throw new UnsupportedOperationException("the stand-in passes message objects, not bytes");
        }
    }
}
