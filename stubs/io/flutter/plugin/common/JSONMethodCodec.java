// Stand-in for the Flutter engine's JSONMethodCodec (a token: arguments pass as org.json objects).
package io.flutter.plugin.common;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();
}
