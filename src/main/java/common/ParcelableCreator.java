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
        Object[] values = new Object[10];
        while (parcel.dataPosition() < end) {
            int fieldHeader = parcel.readInt();
            int id = fieldHeader & 0xFFFF;
            int fieldSize = size(parcel, fieldHeader);
            int start = parcel.dataPosition();
            if (id >= first && id <= last) {
                values[id] = field(parcel, id);
            }
            parcel.setDataPosition(start + fieldSize);
        }
        parcel.setDataPosition(end);
        switch (kind) {
            case 1: {
                GeoPoint point = new GeoPoint();
                point.latitude = values[2] == null ? 0 : (Double) values[2];
                point.longitude = values[3] == null ? 0 : (Double) values[3];
                return point;
            }
            case 3: {
                DownloadRecord record = new DownloadRecord();
                record.index = toInt(values[2]);
                record.title = (String) values[3];
                return record;
            }
            case 21:
                return new ResponseList(toInt(values[1]), (List) values[2]);
            case 22:
                return new ConnectionInfo(toInt(values[1]), toInt(values[2]), toInt(values[3]), toLong(values[4]), toLong(values[5]), (String) values[6], (String) values[7], toInt(values[8]), toInt(values[9]));
            case 25:
                return new ServiceFlags(toInt(values[1]), toInt(values[2]) != 0, toInt(values[3]) != 0, toInt(values[4]), toInt(values[5]));
            default:
                return new ServiceOptions((ServiceFlags) values[1], toInt(values[2]) != 0, toInt(values[3]) != 0, (int[]) values[4], toInt(values[5]), (int[]) values[6]);
        }
    }

    private Object field(Parcel parcel, int id) {
        switch (kind) {
            case 1:
                return parcel.readDouble();
            case 3:
                return id == 2 ? parcel.readInt() : parcel.readString();
            case 21:
                return id == 1 ? parcel.readInt() : parcel.readArrayList(getClass().getClassLoader());
            case 22:
                if (id == 4 || id == 5) {
                    return parcel.readLong();
                }
                return id == 6 || id == 7 ? parcel.readString() : parcel.readInt();
            case 25:
                return parcel.readInt();
            default:
                if (id == 1) {
                    return ServiceFlags.CREATOR.createFromParcel(parcel);
                }
                return id == 4 || id == 6 ? parcel.createIntArray() : parcel.readInt();
        }
    }

    private static int toInt(Object o) {
        return o == null ? 0 : (Integer) o;
    }

    private static long toLong(Object o) {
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
