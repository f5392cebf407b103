package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries one int as field 2 in the same layout as BooleanParcelable.
 */
public final class IntParcelable extends z8.a_2 {

    public static final Parcelable.Creator<IntParcelable> CREATOR = new IntParcelableCreator();

    private final int value;

    IntParcelable(int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int n = this.value;
        int pos = z8.c_2.a(parcel);
        z8.c_2.j(parcel, 2, n);
        z8.c_2.b(parcel, pos);
    }
}
