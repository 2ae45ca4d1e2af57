/*
 * Local Binder that is its own IInterface; with a non-null descriptor it attaches itself, so
 * queryLocalInterface for that descriptor returns this object.
 */
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ProxyBase extends Binder implements IInterface {
    public final int code;

    public ProxyBase(String descriptor, int code) {
        this.code = code;
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
