// Stand-in for GMS Tasks OnFailureListener (its method is f here, as onFailure(Throwable) is MultiAdapter's future-callback role).
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void f(Exception e);
}
