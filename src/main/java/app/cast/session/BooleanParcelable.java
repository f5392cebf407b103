/*
 * Wraps one boolean in a SafeParcelable so it can cross a binder call. writeToParcel stores the
 * flag as field 2 inside an object header, and BooleanParcelableCreator reads that same field
 * back.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Describes a parcelable boolean.
 */
public final class BooleanParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new BooleanParcelableCreator();

    private final boolean flag;

    BooleanParcelable(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        boolean temp = this.flag;
        int pos = SafeParcelWriter.beginObjectHeader(out);
        // Field id 2 must match the case in BooleanParcelableCreator. Otherwise the value is
        // skipped and reads back as false.
        SafeParcelWriter.writeBoolean(out, 2, temp);
        SafeParcelWriter.finishObjectHeader(out, pos);
    }
}
