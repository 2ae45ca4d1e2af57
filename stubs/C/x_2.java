// Stand-in for the Flutter engine's TextInputChannel.Configuration.Autofill.
package C;

public class x_2 {
    public final String a;
    public final Object S;

    public x_2(String uniqueIdentifier, Object editState) {
        this.a = uniqueIdentifier;
        this.S = editState;
    }
}
