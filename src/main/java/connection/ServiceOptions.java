/*
 * Parcelable that nests a ServiceFlags as field 1 and adds two booleans, a count and two optional
 * int arrays in fields 2 to 6.
 */
package connection;

import android.os.Parcel;
import android.os.Parcelable;

import app.bridge.ParcelWriter;

import common.ParcelableCreator;

import parcel.AbstractParcelable;

public final class ServiceOptions extends AbstractParcelable {

    public static final Parcelable.Creator<ServiceOptions> CREATOR;

    public final ServiceFlags options;

    public final boolean flagOne;

    public final boolean flagTwo;
    public final int[] ids;
    public final int count;
    public final int[] extraIds;

    public ServiceOptions(ServiceFlags options, boolean flagOne, boolean flagTwo, int[] ids, int count, int[] extraIds) {
        this.options = options;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.ids = ids;
        this.count = count;
        this.extraIds = extraIds;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = ParcelWriter.beginHeader(dest, 20293);
        // The outer flags argument is passed on, so the nested ServiceFlags is written with the
        // same flags.
        ParcelWriter.writeParcelable(dest, 1, options, flags);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(flagOne ? 1 : 0);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(flagTwo ? 1 : 0);
        // A null array writes nothing at all, so field 4 is simply absent. A non-null array, even
        // one of length 0, gets its own header block around writeIntArray.
        if (ids != null) {
            int idsStart = ParcelWriter.beginHeader(dest, 4);
            dest.writeIntArray(ids);
            ParcelWriter.finishHeader(dest, idsStart);
        }
        ParcelWriter.writeHeader(dest, 5, 4);
        dest.writeInt(count);
        // Field 6 follows the same rule as field 4 and is skipped when extraIds is null.
        if (extraIds != null) {
            int extraIdsStart = ParcelWriter.beginHeader(dest, 6);
            dest.writeIntArray(extraIds);
            ParcelWriter.finishHeader(dest, extraIdsStart);
        }
        ParcelWriter.finishHeader(dest, pos);
    }

    static {
        CREATOR = new ParcelableCreator(27);
    }

}
