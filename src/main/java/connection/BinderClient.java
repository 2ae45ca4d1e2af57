/*
 * ServiceInterface whose remote binder, descriptor and code go unchanged to BinderBase.
 */
package connection;

import android.os.IBinder;

import binder.BinderBase;

public final class BinderClient extends BinderBase implements ServiceInterface {

    public BinderClient(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }

}
