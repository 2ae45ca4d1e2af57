// Stand-in for the Flutter engine's DartExecutor: the host's BinaryMessenger, forwarding to PluginDispatcher's messenger role.
package executor;

import app.dispatch.PluginDispatcher;
import app.handlers.MultiAdapter;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;

public class DartBinding implements BinaryMessenger {
    public final DartMessenger messenger = new DartMessenger(this);
    public final PluginDispatcher binaryMessenger = new PluginDispatcher(messenger, 30);

    public DartBinding() {
        binaryMessenger.sendMessage("flutter/isolate", new MultiAdapter(this, 30));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        binaryMessenger.sendMessage(channel, handler);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        binaryMessenger.sendMessageWithCallback(channel, handler, taskQueue);
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        binaryMessenger.sendBinaryMessage(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        binaryMessenger.sendBinaryMessageWithReply(channel, message, callback);
    }

    @Override
    public TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        return binaryMessenger.openSession(options);
    }

    @Override
    public void invokeDart(String channel, MethodCall call, MethodChannel.Result callback) {
        messenger.invokeDart(channel, call, callback);
    }
}
