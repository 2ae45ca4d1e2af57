/*
 * Abstract ServiceInterface on ProxyBase, built with null and 0.
 */
package connection;

import binder.ProxyBase;

public abstract class BaseProxy extends ProxyBase implements ServiceInterface {

    protected BaseProxy() {
        super(null, 0);
    }

    public static final int flags = 0;

}
