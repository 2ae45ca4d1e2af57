package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

public final class DescriptorSet6B implements Converter {
    public static final DescriptorSet6B INSTANCE;

    static {
        DescriptorSet6B instance = new DescriptorSet6B();
        INSTANCE = instance;
        Class kindClass = MessageKind.class;
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(kindClass, new RegistrationEntry(1, mode)));
        Class kindClass2 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass2, new RegistrationEntry(2, mode)));
        Class kindClass3 = MessageKind.class;
        ErrorLogger.register(ErrorLogger.entry(kindClass3, new RegistrationEntry(3, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(4, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(5, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(6, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        throw ErrorLogger.exception(value);
    }
}
