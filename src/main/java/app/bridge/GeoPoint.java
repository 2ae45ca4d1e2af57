package app.bridge;

import android.os.Parcel;
import android.os.Parcelable;

public final class GeoPoint extends parcel.AbstractParcelable {

    public double latitude;
    public double longitude;

    public static final Parcelable.Creator<GeoPoint> CREATOR = new common.ParcelableCreator(1);

    public GeoPoint() {
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Latitude and longitude are written as field ids 2 and 3, each with size 8 to match the
        // double that follows; finishHeader closes the block opened here.
        int headerStart = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeDouble(this.latitude);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeDouble(this.longitude);
        ParcelWriter.finishHeader(dest, headerStart);
    }
}
