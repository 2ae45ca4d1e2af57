// Stand-in for GMS BaseGmsClient (scopes, failure adapter, getRemoteService).
package com.google.android.gms.common.internal;

import java.util.Set;

import connection.ResultCallback;

public abstract class a_2 {
    public Set m0;
    public ResultCallback e0;

    public abstract void m(Object accessor, Set scopes);
}
