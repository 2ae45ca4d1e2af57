/*
 * Singleton Converter whose six registrations run once, during class initialization, for example
 * on the first read of INSTANCE. It differs from the three-entry set only in registering entries 4
 * to 6 as well. If register throws, initialization fails and the class cannot be used.
 */
package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

/**
 * Converter that never converts: convert always throws. Loading the class registers MessageKind
 * entries 1 to 6, all with DEFAULT mode.
 */
public final class DescriptorSet6 implements Converter {
    public static final DescriptorSet6 INSTANCE;

    static {
        // INSTANCE is assigned before the six registrations run.
        INSTANCE = new DescriptorSet6();
        // One DEFAULT mode object is reused for every entry, so all six share the same mode.
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(1, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(2, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(3, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(4, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(5, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(6, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        // Always throws the exception built for value; output is never written.
        throw ErrorLogger.exception(value);
    }
}
