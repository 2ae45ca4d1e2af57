package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

public final class DescriptorSet5 implements Converter{
    public static final DescriptorSet5 INSTANCE;

    public DescriptorSet5() {
    }

    static {
        DescriptorSet5 instance = new DescriptorSet5();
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
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(5, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        throw ErrorLogger.exception(value);
    }
}
