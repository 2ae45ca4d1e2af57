// Stand-in for the Flutter engine's MessageCodec (a token: channels pass objects, not bytes).
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
