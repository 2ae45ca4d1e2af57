/*
 * Parcelable record of nine values, two of them timestamps, written as one header-delimited block
 * in which each value carries a field id from 1 to 9. CREATOR is a shared ParcelableCreator chosen
 * by its constructor argument.
 */
package connection;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ParcelWriter;

import common.ParcelableCreator;

import parcel.AbstractParcelable;

public final class ConnectionInfo extends AbstractParcelable {

    public static final Parcelable.Creator<ConnectionInfo> CREATOR = new ParcelableCreator(22);
    public final int code;
    public final int major;
    public final int minor;
    public final long startTime;
    public final long endTime;
    public final String address;
    public final String name;
    public final int rssi;
    public final int flags;

    public ConnectionInfo(int code, int major, int minor, long startTime, long endTime, String address,
            String name, int rssi, int flags) {
        this.code = code;
        this.major = major;
        this.minor = minor;
        this.startTime = startTime;
        this.endTime = endTime;
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.flags = flags;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns the position that finishHeader needs to close the block, so every
        // field must be written between the two calls.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(code);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(major);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(minor);
        // The size passed with each header matches the value that follows: 4 for each int and 8
        // for the two longs. Strings go through writeString with no size given here.
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(startTime);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(endTime);
        ParcelWriter.writeString(parcel, 6, address);
        ParcelWriter.writeString(parcel, 7, name);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(rssi);
        ParcelWriter.writeHeader(parcel, 9, 4);
        // The parameter named flags hides the field, so this.flags is needed to write the stored
        // value.
        parcel.writeInt(this.flags);
        ParcelWriter.finishHeader(parcel, header);
    }

}
