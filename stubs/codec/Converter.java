// Stand-in for an encoder library's value converter interface.
package codec;

public interface Converter {
    void convert(Object value, Object output);
}
