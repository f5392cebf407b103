// Stand-in: the obfuscated name a_2 of play-services-cast's base binder proxy. It gives the
// served base proxy (com.google.android.gms.internal.cast.zza) the name the decompiled
// app/cast/session files use.
package com.google.android.gms.internal.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class a_2 extends zza {

    protected a_2(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    protected final Parcel w2() {
        return zza();
    }

    protected final Parcel x2(int code, Parcel data) throws RemoteException {
        return zzb(code, data);
    }

    protected final void y2(int code, Parcel data) throws RemoteException {
        zzc(code, data);
    }
}
