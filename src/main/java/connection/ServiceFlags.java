/*
 * Parcelable set of three ints and two booleans, written as fields 1 to 5, each with a header of
 * size 4.
 */
package connection;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ParcelWriter;

import common.ParcelableCreator;

import parcel.AbstractParcelable;

public final class ServiceFlags extends AbstractParcelable {

    /**
     * CREATOR is assigned in the static initializer from a ParcelableCreator chosen by its
     * constructor argument.
     */
    public static final Parcelable.Creator<ServiceFlags> CREATOR;
    public final int level;
    public final boolean secure;
    public final boolean trusted;
    public final int timeout;
    public final int retries;

    public ServiceFlags(int level, boolean secure, boolean trusted, int timeout, int retries) {

        this.level = level;
        this.secure = secure;
        this.trusted = trusted;
        this.timeout = timeout;
        this.retries = retries;
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(level);
        ParcelWriter.writeHeader(parcel, 2, 4);
        // Booleans are written as ints, so secure true and trusted false give 1 and then 0.
        parcel.writeInt(secure ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(trusted ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(timeout);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(retries);
        ParcelWriter.finishHeader(parcel, header);
    }

    static {
        CREATOR = new ParcelableCreator(25);
    }
}
