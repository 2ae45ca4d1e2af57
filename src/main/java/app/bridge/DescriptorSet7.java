package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

/**
 * Converter that never converts: convert always throws. Loading the class registers MessageKind
 * entries 1 to 7, all with DEFAULT mode.
 */
public final class DescriptorSet7 implements Converter {
    public static final DescriptorSet7 INSTANCE;

    /**
     * Public, so instances other than INSTANCE can be made; registration still happens only once,
     * at class load.
     */
    public DescriptorSet7() {
    }

    static {
        DescriptorSet7 instance = new DescriptorSet7();
        INSTANCE = instance;
        Class kindClass = MessageKind.class;
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(kindClass, new RegistrationEntry(1, mode)));
        Class kindClass2 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass2, new RegistrationEntry(2, mode)));
        Class kindClass3 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass3, new RegistrationEntry(3, mode)));
        Class kindClass4 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass4, new RegistrationEntry(4, mode)));
        Class kindClass5 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass5, new RegistrationEntry(5, mode)));
        Class kindClass6 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass6, new RegistrationEntry(6, mode)));
        Class kindClass7 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass7, new RegistrationEntry(7, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        // Always throws the exception built for value; output is never written.
        throw ErrorLogger.exception(value);
    }
}
