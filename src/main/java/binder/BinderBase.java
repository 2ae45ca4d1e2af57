/*
 * Client-side IInterface holding a remote binder, its descriptor and a code; asBinder returns the
 * remote binder given to the constructor.
 */
package binder;

import android.os.IBinder;
import android.os.IInterface;

public class BinderBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int code;

    public BinderBase(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
