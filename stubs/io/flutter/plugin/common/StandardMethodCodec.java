// Stand-in for the Flutter engine's StandardMethodCodec (a token: channels pass objects, not bytes).
package io.flutter.plugin.common;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
