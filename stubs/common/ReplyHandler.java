// Stand-in for the outside classes merged under this name: BasicMessageChannel's reply (kind 0) and a transport provider (kind 28).
package common;

import io.flutter.plugin.common.BasicMessageChannel;

public class ReplyHandler implements inject.InstanceProvider {
    public final Object a;
    public final Object b;
    public final int kind;

    public ReplyHandler(Object a, Object b, int kind) {
        this.a = a;
        this.b = b;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    public void success(Object value) {
        ((BasicMessageChannel.Reply<Object>) b).reply(value);
    }

    /** Kind 28: the value of the wrapped provider. */
    @Override
    public Object get() {
        return ((inject.InstanceProvider) b).get();
    }
}
