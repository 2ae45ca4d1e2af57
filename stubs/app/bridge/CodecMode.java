// Stand-in for a protobuf-style integer encoding mode.
package app.bridge;

public enum CodecMode {
    DEFAULT
}
