// Stand-in for the Flutter engine's StringCodec (UTF-8).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Not a MessageCodec and has no encodeMessage, unlike Flutter's; decodeMessage is static here.
 */
public final class StringCodec {
    public static final StringCodec INSTANCE = new StringCodec();

    public static String decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
