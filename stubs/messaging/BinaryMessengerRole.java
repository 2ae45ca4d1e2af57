// Stand-in for the Flutter engine's BinaryMessenger role under the names PluginDispatcher implements.
package messaging;

import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;
import io.flutter.plugin.common.BinaryMessenger.TaskQueue;
import io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions;

import java.nio.ByteBuffer;

public interface BinaryMessengerRole {
    void sendMessage(String channel, BinaryMessageHandler handler);

    void sendMessageWithCallback(String channel, BinaryMessageHandler handler, TaskQueue taskQueue);

    void sendBinaryMessage(String channel, ByteBuffer message);

    void sendBinaryMessageWithReply(String channel, ByteBuffer message, BinaryReply callback);

    TaskQueue openSession(TaskQueueOptions options);
}
