// Stand-in for the Flutter engine's MethodCodec (a token: channels pass objects, not bytes).
package io.flutter.plugin.common;

public interface MethodCodec {
}
