/*
 * Parcelable pair of a version number, written as field 1, and a list of items, written as field
 * 2, inside one header-delimited block.
 */
package connection;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.bridge.ParcelWriter;

import common.ParcelableCreator;

import parcel.AbstractParcelable;

public final class ResponseList extends AbstractParcelable {

    public static final Parcelable.Creator<ResponseList> CREATOR;
    public final int version;
    /**
     * The field is not final, so the list written is whatever items holds when writeToParcel runs.
     */
    public List items;

    public ResponseList(int version, List items) {
        this.version = version;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(version);
        ParcelWriter.writeList(dest, 2, items);
        ParcelWriter.finishHeader(dest, pos);
    }

    static {
        CREATOR = new ParcelableCreator(21);
    }

}
