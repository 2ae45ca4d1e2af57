package common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.bridge.DownloadRecord;
import app.bridge.GeoPoint;
import connection.ConnectionInfo;
import connection.ResponseList;
import connection.ServiceFlags;
import connection.ServiceOptions;

/**
 * Reads the SafeParcel layout: kind 1 GeoPoint, 3 DownloadRecord, 21 ResponseList, 22
 * ConnectionInfo, 25 ServiceFlags, 27 ServiceOptions.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        int size = size(parcel, header);
        int end = parcel.dataPosition() + size;
        int first = kind <= 3 ? 2 : 1;
        int last = kind <= 3 ? 3 : kind == 21 ? 2 : kind == 22 ? 9 : kind == 25 ? 5 : 6;
        Object[] v = new Object[10];
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int id = fieldHeader & 0xFFFF;
            int fieldSize = size(parcel, fieldHeader);
            int start = parcel.dataPosition();
            if (id >= first && id <= last) {
                v[id] = field(parcel, id);
            }
            parcel.setDataPosition(start + fieldSize);
        }
        parcel.setDataPosition(end);
        switch (kind) {
            case 1: {
                GeoPoint point = new GeoPoint();
                point.latitude = v[2] == null ? 0 : (Double) v[2];
                point.longitude = v[3] == null ? 0 : (Double) v[3];
                return point;
            }
            case 3: {
                DownloadRecord record = new DownloadRecord();
                record.index = i(v[2]);
                record.title = (String) v[3];
                return record;
            }
            case 21:
                return new ResponseList(i(v[1]), (List) v[2]);
            case 22:
                return new ConnectionInfo(i(v[1]), i(v[2]), i(v[3]), l(v[4]), l(v[5]), (String) v[6], (String) v[7], i(v[8]), i(v[9]));
            case 25:
                return new ServiceFlags(i(v[1]), i(v[2]) != 0, i(v[3]) != 0, i(v[4]), i(v[5]));
            default:
                return new ServiceOptions((ServiceFlags) v[1], i(v[2]) != 0, i(v[3]) != 0, (int[]) v[4], i(v[5]), (int[]) v[6]);
        }
    }

    private Object field(Parcel parcel, int id) {
        switch (kind) {
            case 1:
                return parcel.readDouble();
            case 3:
                return id == 2 ? (Object) parcel.readInt() : parcel.readString();
            case 21:
                return id == 1 ? (Object) parcel.readInt() : parcel.readArrayList(getClass().getClassLoader());
            case 22:
                if (id == 4 || id == 5) {
                    return parcel.readLong();
                }
                return id == 6 || id == 7 ? (Object) parcel.readString() : parcel.readInt();
            case 25:
                return parcel.readInt();
            default:
                if (id == 1) {
                    return ServiceFlags.CREATOR.createFromParcel(parcel);
                }
                return id == 4 || id == 6 ? (Object) parcel.createIntArray() : parcel.readInt();
        }
    }

    private static int i(Object o) {
        return o == null ? 0 : (Integer) o;
    }

    private static long l(Object o) {
        return o == null ? 0 : (Long) o;
    }

    @Override
    public Object[] newArray(int n) {
        switch (kind) {
            case 1:
                return new GeoPoint[n];
            case 3:
                return new DownloadRecord[n];
            case 21:
                return new ResponseList[n];
            case 22:
                return new ConnectionInfo[n];
            case 25:
                return new ServiceFlags[n];
            default:
                return new ServiceOptions[n];
        }
    }
}
