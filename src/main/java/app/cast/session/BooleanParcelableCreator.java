/*
 * Rebuilds a BooleanParcelable from a parcel written by its writeToParcel, reading fields by id
 * until the end position recorded in the object header.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int pos = SafeParcelReader.validateObjectHeader(parcel);
        boolean value = false;
        // Fields may arrive in any order. Id 2 sets the value and any other id is skipped, so a
        // parcel without field 2 yields false and a repeated field 2 keeps the last value.
        while (parcel.dataPosition() < pos) {
            int field = SafeParcelReader.readHeader(parcel);
            int type = SafeParcelReader.getFieldId(field);
            switch (type) {
                case 2: {
                    value = SafeParcelReader.readBoolean(parcel, field);
                    break;
                }
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        // Throws when the read position did not stop exactly at that end position.
        SafeParcelReader.ensureAtEnd(parcel, pos);
        return new BooleanParcelable(value);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BooleanParcelable[size];
    }
}
