/*
 * A singleton Converter that registers five MessageKind entries, numbered 1 to 5 in DEFAULT mode,
 * with ErrorLogger when the class is first loaded. convert throws instead of converting.
 */
package app.bridge;

import codec.Converter;
import helpers.ErrorLogger;

public final class DescriptorSet5 implements Converter{
    public static final DescriptorSet5 INSTANCE;

    /**
     * The constructor is public, so instances other than INSTANCE can be made, but registration
     * runs only once per class load.
     */
    public DescriptorSet5() {
    }

    static {
        INSTANCE = new DescriptorSet5();
        CodecMode mode = CodecMode.DEFAULT;
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(1, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(2, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(3, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(4, mode)));
        ErrorLogger.register(ErrorLogger.entry(MessageKind.class, new RegistrationEntry(5, mode)));

    }

    @Override
    public void convert(Object value, Object output) {
        // Every call throws the exception ErrorLogger builds for the value, so nothing is ever
        // written to output.
        throw ErrorLogger.exception(value);
    }
}
