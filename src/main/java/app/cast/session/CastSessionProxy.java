/*
 * Client side of CastSessionApi. Each call writes its arguments into the Parcel from w2 and hands
 * it to y2 with its own transaction code, numbered 1 through 6 in interface order. Arguments are
 * written in declaration order, so the receiving side must read them back in that same order.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public final class CastSessionProxy extends com.google.android.gms.internal.cast.a_2 implements CastSessionApi {

    CastSessionProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void sendInitialize(Bundle bundle) throws RemoteException {
        Parcel parcel = w2();
        com.google.android.gms.internal.cast.m0_2.c(parcel, bundle);
        y2(1, parcel);
    }

    @Override
    public final void notifyCode(int code) throws RemoteException {
        Parcel parcel = w2();
        parcel.writeInt(code);
        y2(2, parcel);
    }

    @Override
    public final void setCallbackWrapper(ConnectionResult callback) throws RemoteException {
        Parcel parcel = w2();
        com.google.android.gms.internal.cast.m0_2.c(parcel, callback);
        y2(3, parcel);
    }

    @Override
    public final void notifyEvent(ApplicationMetadata callback, String applicationId, String reason, boolean keepSessionAlive) throws RemoteException {

        // The parcelable metadata is written first, then the two strings, then the flag. Swapping
        // them would misalign the reader.
        Parcel parcel = w2();
        com.google.android.gms.internal.cast.m0_2.c(parcel, callback);
        parcel.writeString(applicationId);
        parcel.writeString(reason);
        // A boolean goes over the wire as an int, 1 for true and 0 for false.
        parcel.writeInt(keepSessionAlive ? 1 : 0);
        y2(4, parcel);

    }

    @Override
    public final void notifyStatus(int status) throws RemoteException {
        Parcel parcel = w2();
        parcel.writeInt(status);
        y2(5, parcel);
    }

    @Override
    public final void setActive(boolean active, int status) throws RemoteException {
        Parcel parcel = w2();
        int b = com.google.android.gms.internal.cast.m0_2.b;
        parcel.writeInt(active ? 1 : 0);
        parcel.writeInt(status);
        // Code 6 carries the active flag before the status int.
        y2(6, parcel);
    }
}
