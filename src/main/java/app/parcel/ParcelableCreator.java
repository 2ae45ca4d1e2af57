/*
 * Parcelable creator that reads one parcelable as the super state and requires it to be null,
 * returning the shared EMPTY_STATE. A non-null super state throws IllegalStateException. The
 * one-argument form reads with a null class loader.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.state.BaseSavedState;

public final class ParcelableCreator implements Parcelable.ClassLoaderCreator<BaseSavedState> {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel parcel, ClassLoader loader) {
        if (parcel.readParcelable(loader) != null) {
            throw new IllegalStateException("superState must be null");
        }
        return BaseSavedState.EMPTY_STATE;
    }

    @Override
    public BaseSavedState createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public BaseSavedState[] newArray(int n) {
        return new BaseSavedState[n];
    }
}
