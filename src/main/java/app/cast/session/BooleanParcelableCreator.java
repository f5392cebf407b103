package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields until the header's end position, keeping field 2 as the value.
 */
public final class BooleanParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = z8.b_2.y(parcel);
        // Defaults to false when field 2 is absent.
        boolean value = false;
        while (parcel.dataPosition() < pos) {
            int field = z8.b_2.r(parcel);
            int type = z8.b_2.m(field);
            switch (type) {
                case 2: {
                    value = z8.b_2.n(parcel, field);
                    break;
                }
                default:
                    // Unknown fields are skipped so newer writers stay readable.
                    z8.b_2.x(parcel, field);
                    break;
            }
        }
        // Confirms the read stopped exactly at the declared end.
        z8.b_2.l(parcel, pos);
        return new BooleanParcelable(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BooleanParcelable[size];
    }
}
