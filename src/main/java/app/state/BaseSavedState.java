/*
 * Parcelable base for saved state that wraps a parent state and writes it as a nested parcelable.
 * EMPTY_STATE stands in for an absent parent state.
 */
package app.state;

import app.parcel.ParcelableCreator;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseSavedState implements Parcelable {
    public static final Parcelable.Creator<BaseSavedState> CREATOR;
    public static final EmptyState EMPTY_STATE = new EmptyState();
    public final Parcelable superState;

    static {
        CREATOR = new ParcelableCreator(3);
    }

    public BaseSavedState() {
        this.superState = null;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.superState, flags);
    }

    /**
     * Rejects null. EMPTY_STATE is accepted and stored as a null superState.
     */
    public BaseSavedState(Parcelable parcelable) {
        if (parcelable == null) {
            throw new IllegalArgumentException("superState must not be null");
        } else {
            if (parcelable == EMPTY_STATE) {
                parcelable = null;
            }

            this.superState = parcelable;
        }
    }

    public BaseSavedState(Parcel parcel, ClassLoader loader) {
        Parcelable parcelable = parcel.readParcelable(loader);
        // A parent state read back as null is replaced by EMPTY_STATE, so this constructor never
        // leaves superState null.
        if (parcelable == null) {
            parcelable = EMPTY_STATE;
        }

        this.superState = parcelable;
    }
}
