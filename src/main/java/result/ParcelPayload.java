/*
 * Parcels a result code with an optional Intent. The writer emits the code, then a presence flag
 * of 0 or 1, then the Intent's own fields only when the flag is 1; CREATOR reads back in that same
 * order, so both sides must change together.
 */
package result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelPayload implements Parcelable {
    public static final Parcelable.Creator<ParcelPayload> CREATOR = new Parcelable.Creator<ParcelPayload>() {
        @Override
        public ParcelPayload createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the code is read before the flag.
            return new ParcelPayload(parcel.readInt(), parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel));
        }

        @Override
        public ParcelPayload[] newArray(int n) {
            return new ParcelPayload[n];
        }
    };
    public final int resultCode;
    public final Intent data;

    public ParcelPayload(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(resultCode);
        parcel.writeInt(data == null ? 0 : 1);
        if (data != null) {
            data.writeToParcel(parcel, flags);
        }
    }
}
