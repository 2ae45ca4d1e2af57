// Stand-in for the Flutter engine's StandardMessageCodec (a token: channels pass objects, not bytes).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
