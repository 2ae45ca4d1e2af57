// Stand-in for the Flutter engine's DartMessenger: platform handlers by channel name, each on its task queue or the main looper.
package executor;

import android.os.Handler;
import android.os.Looper;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler;
import io.flutter.plugin.common.BinaryMessenger.BinaryReply;
import io.flutter.plugin.common.BinaryMessenger.TaskQueue;
import io.flutter.plugin.common.BinaryMessenger.TaskQueueOptions;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DartMessenger extends DartExecutor {
    public final Map<String, TaskQueue> queues = new HashMap<>();
    public final BinaryMessenger binaryMessenger;

    public DartMessenger(BinaryMessenger binaryMessenger) {
        this.binaryMessenger = binaryMessenger;
    }

    @Override
    public BinaryMessenger getBinaryMessenger() {
        return binaryMessenger;
    }

    public void sendMessageWithCallback(String channel, BinaryMessageHandler handler, TaskQueue queue) {
        setMessageHandler(channel, handler);
        if (handler == null || queue == null) {
            queues.remove(channel);
        } else {
            queues.put(channel, queue);
        }
    }

    public void sendBinaryMessageWithReply(String channel, ByteBuffer message, BinaryReply reply) {
        send(channel, message, reply);
    }

    public TaskQueue openSession(TaskQueueOptions options) {
        // Each queue gets its own new thread pool here, unlike the engine, whose queues share one
        // executor service, with serial queues running one task at a time.
        return new Queue(options.getIsSerial() ? Executors.newSingleThreadExecutor() : Executors.newCachedThreadPool());
    }

    /** Dart side: bytes for a platform handler, run on its queue or the main looper; no handler -> empty reply. */
    public void handleMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
            return;
        }
        Runnable task = () -> handler.onMessage(message, reply);
        TaskQueue queue = queues.get(channel);
        if (queue != null) {
            ((Queue) queue).executor.execute(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    public static final class Queue implements TaskQueue {
        public final Executor executor;

        public Queue(Executor executor) {
            this.executor = executor;
        }
    }
}
