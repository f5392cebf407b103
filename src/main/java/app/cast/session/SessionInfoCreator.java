/*
 * Rebuilds a c_2 from a Parcel by reading numbered fields until the end position from b_2.y, then
 * passing them in field order 2 through 18 to the c_2 constructor. Fields may arrive in any order,
 * and any field that is absent keeps its default of null, 0, 0.0 or false.
 */
package app.cast.session;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.framework.media.a_2;

import java.util.ArrayList;

import p8.f_2;
import z8.b_2;

public final class SessionInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.y(parcel);
        ArrayList field3 = null;
        String field2 = null;
        f_2 field5 = null;
        a_2 field7 = null;
        ArrayList field13 = null;
        i1_2 field17 = null;
        k1_2 field18 = null;
        int field15 = 0;
        double field9 = 0.0d;
        boolean field4 = false;
        boolean field6 = false;
        boolean field8 = false;
        boolean field10 = false;
        boolean field11 = false;
        boolean field12 = false;
        boolean field14 = false;
        boolean field16 = false;
        // Each pass reads one field header, and b_2.m(header) gives the field number that picks
        // the case. If a number appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = b_2.r(parcel);
            switch (b_2.m(header)) {
                case 2:
                    field2 = b_2.g(parcel, header);
                    break;
                case 3:
                    field3 = b_2.i(parcel, header);
                    break;
                case 4:
                    field4 = b_2.n(parcel, header);
                    break;
                case 5:
                    field5 = (f_2) b_2.f(parcel, header, f_2.CREATOR);
                    break;
                case 6:
                    field6 = b_2.n(parcel, header);
                    break;
                case 7:
                    field7 = (a_2) b_2.f(parcel, header, a_2.CREATOR);
                    break;
                case 8:
                    field8 = b_2.n(parcel, header);
                    break;
                case 9:
                    // Field 9 is the only double; for a parcel holding just field 9 with 1.5, c_2
                    // gets 1.5 there and defaults everywhere else.
                    field9 = b_2.p(parcel, header);
                    break;
                case 10:
                    field10 = b_2.n(parcel, header);
                    break;
                case 11:
                    field11 = b_2.n(parcel, header);
                    break;
                case 12:
                    field12 = b_2.n(parcel, header);
                    break;
                case 13:
                    field13 = b_2.i(parcel, header);
                    break;
                case 14:
                    field14 = b_2.n(parcel, header);
                    break;
                case 15:
                    field15 = b_2.t(parcel, header);
                    break;
                case 16:
                    field16 = b_2.n(parcel, header);
                    break;
                case 17:
                    field17 = (i1_2) b_2.f(parcel, header, i1_2.CREATOR);
                    break;
                case 18:
                    field18 = (k1_2) b_2.f(parcel, header, k1_2.CREATOR);
                    break;
                // Field numbers outside 2 to 18, field 1 among them, set nothing here and are
                // handed to b_2.x.
                default:
                    b_2.x(parcel, header);
                    break;
            }
        }
        // Called after the loop with the same end position that bounded it.
        b_2.l(parcel, end);
        return new c_2(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Returns an array of the requested size with every slot null.
        return new c_2[size];
    }
}
