package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

/**
 * Converter that never converts: convert always throws. Loading the class registers MessageKind
 * entries 1 to 6, all with DEFAULT mode.
 */
public final class DescriptorSet6A implements Converter {
    public static final DescriptorSet6A INSTANCE;

    static {
        // INSTANCE is assigned before the six registrations run.
        DescriptorSet6A instance = new DescriptorSet6A();
        INSTANCE = instance;
        Class kindClass = MessageKind.class;
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(kindClass, new RegistrationEntry(1, mode)));
        Class secondKindClass = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(secondKindClass, new RegistrationEntry(2, mode)));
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
