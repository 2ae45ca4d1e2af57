// Stand-in for the outside classes merged under this name: BasicMessageChannel's reply (kind 0) and a transport provider (kind 28).
package common;

import io.flutter.plugin.common.BasicMessageChannel;

public class ReplyHandler implements inject.InstanceProvider {
    public final Object source;
    public final Object delegate;
    public final int kind;

    public ReplyHandler(Object source, Object delegate, int kind) {
        this.source = source;
        this.delegate = delegate;
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    public void success(Object value) {
        ((BasicMessageChannel.Reply<Object>) delegate).reply(value);
    }

    /** Kind 28: the value of the wrapped provider. */
    @Override
    public Object get() {
        return ((inject.InstanceProvider) delegate).get();
    }
}
