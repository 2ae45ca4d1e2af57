/*
 * Listener that either holds a client object or, as the lazily created singleton from the
 * no-argument constructor, holds none. onResult treats client as a ServiceClient: on success it
 * asks for the remote service with the client's own scopes, and on failure it goes to the client's
 * connectionFailedListener.
 */
package connection;

import results.ApiResult;

import api.ResultReceiver;

import common.ServiceClient;

public final class ResultCallback implements ResultListener {

    public Object client;
    public static ResultCallback instance;

    /**
     * Shared options with every number zero and both booleans false.
     */
    final public static ServiceFlags emptyOptions = new ServiceFlags(0, false, false, 0, 0);

    public ResultCallback(Object client) {
        this.client = client;

    }

    @Override
    public void onResult(ApiResult status) {

        // Only code 0 counts as success. Any other code is delivered to connectionFailedListener's
        // receiver when one is set, and dropped when it is not.
        boolean success = status.code == 0;
        com.google.android.gms.common.internal.BaseGmsClient client = (ServiceClient) this.client;

        if (success) {

            client.getRemoteService(null, client.scopes);
        } else {

            ResultCallback failureCallback = client.connectionFailedListener;
            if (failureCallback != null) {
                ((ResultReceiver) failureCallback.client).deliver(status);
            }
        }

    }

    public static synchronized ResultCallback getInstance() {
        if (instance == null)
            instance = new ResultCallback();
        return instance;

    }

    public ResultCallback() {
    }

}
