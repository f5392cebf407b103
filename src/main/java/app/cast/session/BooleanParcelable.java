package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes a parcelable boolean.
 */
public final class BooleanParcelable extends z8.a_2 {

    /**
     * Creator used to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new BooleanParcelableCreator();

    private final boolean flag;

    BooleanParcelable(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes the flag as field 2 inside a sized header so readers can skip unknown fields.
        boolean temp = this.flag;
        int pos = z8.c_2.a(out);
        z8.c_2.c(out, 2, temp);
        z8.c_2.b(out, pos);
    }
}
