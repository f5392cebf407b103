// Stand-in: the obfuscated name m0_2 of play-services-cast's parcel helpers. Each call goes to
// the served helpers (com.google.android.gms.internal.cast.zzc).
package com.google.android.gms.internal.cast;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class m0_2 {

    public static final int b = 0;

    private m0_2() {
    }

    public static void b(Parcel in) {
        zzc.zzb(in);
    }

    public static void c(Parcel out, Parcelable value) {
        zzc.zzd(out, value);
    }

    public static void e(Parcel out, IInterface value) {
        zzc.zzf(out, value);
    }

    public static boolean f(Parcel in) {
        return zzc.zzg(in);
    }
}
