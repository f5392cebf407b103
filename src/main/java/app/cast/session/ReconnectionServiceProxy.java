/*
 * Sends each ReconnectionService call across Binder under the descriptor given to its super
 * constructor, using transaction codes start 1, onStartCommand 2, onBind 3 and stop 4. Calls with
 * a result go through x2 and read the reply parcel; start and stop go through y2 and read nothing
 * back.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.m0_2;

public final class ReconnectionServiceProxy extends a_2 implements ReconnectionService {
    ReconnectionServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override // app.cast.session.ReconnectionService
    public final void start() throws RemoteException {
        y2(1, w2());
    }

    @Override // app.cast.session.ReconnectionService
    public final IBinder onBind(Intent intent) throws RemoteException {
        Parcel data = w2();
        m0_2.c(data, intent);
        Parcel reply = x2(3, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // The binder is read before recycling, since a recycled parcel goes back to Android's pool
        // and must not be read again.
        reply.recycle();
        return readStrongBinder;
    }

    @Override // app.cast.session.ReconnectionService
    public final int onStartCommand(Intent intent, int flags, int startId) throws RemoteException {
        Parcel data = w2();
        m0_2.c(data, intent);
        data.writeInt(flags);
        data.writeInt(startId);
        Parcel reply = x2(2, data);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // app.cast.session.ReconnectionService
    public final void stop() throws RemoteException {
        y2(4, w2());
    }
}
