/*
 * A parcelable record of an index and a title; writeToParcel wraps both in a header block, writing
 * index as field 2 with a 4-byte size and title as field 3, then closes the block.
 */
package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

public final class DownloadRecord extends parcel.AbstractParcelable {
    public static final Parcelable.Creator<DownloadRecord> CREATOR = new common.ParcelableCreator(3);
    public int index;
    public String title;

    public DownloadRecord() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.index);
        ParcelWriter.writeString(parcel, 3, this.title);
        ParcelWriter.finishHeader(parcel, headerStart);
    }

}
