package encoder;

public interface Encoder {
    void start() throws Exception;

    void encode(byte[] pcm) throws Exception;

    void release() throws Exception;
}
