package command;

/** The pending zero command. */
public final class ZeroCommand {
    public final int code;

    public ZeroCommand(int code) {
        this.code = code;
    }
}
