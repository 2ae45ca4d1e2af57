// Stand-in for the Flutter engine's BasicMessageChannel.MessageHandler of the accessibility channel.
package messaging;

import common.ReplyHandler;

import io.flutter.plugin.common.BasicMessageChannel;

public interface ResultListener extends BasicMessageChannel.MessageHandler<Object> {
    void handleAccessibilityAction(Object message, ReplyHandler reply);

    @Override
    default void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
        handleAccessibilityAction(message, new ReplyHandler(null, reply, 0));
    }
}
