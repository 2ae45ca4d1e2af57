// Stand-in for a protobuf-style field descriptor (tag and encoding mode).
package app.bridge;

public final class RegistrationEntry implements MessageKind {
    public final int tag;
    public final CodecMode mode;

    public RegistrationEntry(int tag, CodecMode mode) {
        this.tag = tag;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "RegistrationEntry{tag=" + tag + ", mode=" + mode + "}";
    }
}
