/*
 * Wraps one int in a SafeParcelable, written as field 2 inside an object header that
 * IntParcelableCreator reads back.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntParcelable extends AbstractSafeParcelable {

    public static final Parcelable.Creator<IntParcelable> CREATOR = new IntParcelableCreator();

    private final int value;

    IntParcelable(int value) {
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int n = this.value;
        // finishObjectHeader takes the position from beginObjectHeader so it can fill in the
        // object's length, which the creator uses to find the end.
        int pos = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, n);
        SafeParcelWriter.finishObjectHeader(parcel, pos);
    }
}
