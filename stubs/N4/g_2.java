// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl (R8-renamed).
package N4;

import kotlin.Function;

public class g_2 implements Function {
    public final int arity;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;

    public g_2(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this.arity = arity;
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof g_2)) {
            return false;
        }
        g_2 other = (g_2) obj;
        return arity == other.arity && flags == other.flags && name.equals(other.name)
                && signature.equals(other.signature) && owner.equals(other.owner)
                && (receiver == other.receiver || (receiver != null && receiver.equals(other.receiver)));
    }

    @Override
    public int hashCode() {
        return (owner.hashCode() * 31 + name.hashCode()) * 31 + signature.hashCode();
    }
}
