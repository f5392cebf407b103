// Stand-in: the obfuscated name x_2 of play-services-cast's base binder stub. It gives the
// served base stub (com.google.android.gms.internal.cast.zzb) the name and dispatch method the
// decompiled app/cast/session files use.
package com.google.android.gms.internal.cast;

import android.os.Parcel;
import android.os.RemoteException;

public class x_2 extends zzb {

    protected x_2(String descriptor) {
        super(descriptor);
    }

    @Override
    protected final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        return w2(code, in, out, flags);
    }

    protected boolean w2(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        return false;
    }
}
