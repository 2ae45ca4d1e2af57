/*
 * Singleton Converter whose registrations run once, when the class is first initialized, for
 * example by the first read of INSTANCE. An exception thrown by register would make that
 * initialization fail.
 */
package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

/**
 * Converter that never converts: convert always throws. Loading the class registers MessageKind
 * entries 1 to 3 with DEFAULT mode.
 */
public final class DescriptorSet3 implements Converter {
    public static final DescriptorSet3 INSTANCE;

    static {
        // INSTANCE is set before any registration runs.
        INSTANCE = new DescriptorSet3();
        // One mode object is shared by all three entries.
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(1, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(2, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(3, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        // Always throws the exception built for value; output is never written.
        throw ErrorLogger.exception(value);
    }
}
