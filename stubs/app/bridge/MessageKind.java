// Stand-in for a protobuf-style field annotation type that descriptor entries carry.
package app.bridge;

public interface MessageKind {
}
