/*
 * A singleton Converter whose static initializer registers four MessageKind entries, numbered 1 to
 * 4 in DEFAULT mode, with ErrorLogger when the class loads. convert never writes output and throws
 * the exception ErrorLogger builds from the value.
 */
package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

public final class DescriptorSet4 implements Converter {
    public static final DescriptorSet4 INSTANCE;

    static {
        INSTANCE = new DescriptorSet4();
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(1, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(2, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(3, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(4, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        throw ErrorLogger.exception(value);
    }
}
