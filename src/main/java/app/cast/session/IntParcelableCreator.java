package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields up to the end position; field 2 holds the value.
 */
public final class IntParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = z8.b_2.y(parcel);
        // Stays 0 if field 2 is absent.
        int value = 0;
        while (parcel.dataPosition() < pos) {
            int field = z8.b_2.r(parcel);
            int type = z8.b_2.m(field);
            switch (type) {
                case 2: {
                    value = z8.b_2.t(parcel, field);
                    continue;
                }
                default: {
                    // Unknown fields are skipped rather than failing the read.
                    z8.b_2.x(parcel, field);
                    continue;
                }
            }
        }
        z8.b_2.l(parcel, pos);
        return new IntParcelable(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntParcelable[size];
    }
}
