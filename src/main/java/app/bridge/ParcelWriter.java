/*
 * Writes Parcel fields, each under a header of field id and payload length. The write methods skip
 * a null value entirely, writing no header for it. For values they open a long header with a zero
 * placeholder, write the payload, and patch in the real length afterwards.
 */
package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class ParcelWriter {

    public static int beginHeader(Parcel parcel, int id) {
        // Setting the top 16 bits marks the long form, where the next int carries the length.
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        // The short form packs size into the top 16 bits: size 12 and id 3 give 0x000C0003.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder; with start 8 and end 28 it writes 20, then returns to end
        // so later writes append.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeString(Parcel parcel, int id, String value) {
        if (value != null) {
            int start = beginHeader(parcel, id);
            parcel.writeString(value);
            finishHeader(parcel, start);
        }
    }

    public static void writeList(Parcel parcel, int id, List list) {
        if (list != null) {
            int start = beginHeader(parcel, id);
            parcel.writeList(list);
            finishHeader(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
        if (value != null) {
            int start = beginHeader(parcel, id);
            value.writeToParcel(parcel, flags);
            finishHeader(parcel, start);
        }
    }
}
