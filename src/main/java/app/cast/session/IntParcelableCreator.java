/*
 * Rebuilds an IntParcelable from its parcel, scanning fields until the end recorded in the object
 * header.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        // Each continue restarts this loop. Id 2 sets the value and any other id is skipped, so a
        // missing field 2 yields 0 and a repeated one keeps the last value.
        while (parcel.dataPosition() < pos) {
            int field = SafeParcelReader.readHeader(parcel);
            int type = SafeParcelReader.getFieldId(field);
            switch (type) {
                case 2: {
                    value = SafeParcelReader.readInt(parcel, field);
                    continue;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, field);
                    continue;
                }
            }
        }
        // Throws when the read position is not exactly at that end.
        SafeParcelReader.ensureAtEnd(parcel, pos);
        return new IntParcelable(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntParcelable[size];
    }
}
