package ru.vellanix.apps.khl.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Turns a Parcelable into bytes and back, e.g. to pass it as a Base64 string.
 */
public final class ParcelableUtils {

    private ParcelableUtils() {
        throw new Impossibru();
    }

    /**
     * Parcel bytes are meant for passing data in the running app, not for lasting storage.
     */
    public static byte[] marshall(Parcelable parcelable) {
        final Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            // Recycled in finally, so the pooled parcel goes back even if writing throws.
            parcel.recycle();
        }
    }

    /**
     * The creator must read the fields in the order the matching writeToParcel wrote them.
     */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end, so reading starts from the beginning.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
