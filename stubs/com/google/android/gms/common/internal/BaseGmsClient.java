// Stand-in for GMS BaseGmsClient (scopes, failure adapter, getRemoteService).
package com.google.android.gms.common.internal;

import java.util.Set;

import connection.ResultCallback;

public abstract class BaseGmsClient {
    public Set scopes;
    public ResultCallback connectionFailedListener;

    public abstract void getRemoteService(Object accessor, Set scopes);
}
