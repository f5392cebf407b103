/*
 * Implements SessionApi by sending each call over Binder under the descriptor given to its super
 * constructor. Codes: getRemoteSession 1, isStopping 5, isConnected 9, setMuted 12, setVolume 13,
 * setState 15, getVersion 17, getConnectionState 18. Queries go through x2 and read one value from
 * the reply before recycling it; the three setters go through y2 with a single int and read
 * nothing back.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.m0_2;

public final class SessionProxy extends a_2 implements SessionApi {
    SessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override // app.cast.session.SessionApi
    public final boolean isConnected() throws RemoteException {
        Parcel reply = x2(9, w2());
        // The boolean comes from m0_2.f on the reply; isStopping uses the same step.
        boolean result = m0_2.f(reply);
        reply.recycle();
        return result;
    }

    @Override // app.cast.session.SessionApi
    public final void setVolume(int volume) throws RemoteException {
        Parcel data = w2();
        data.writeInt(volume);
        y2(13, data);
    }

    @Override // app.cast.session.SessionApi
    public final boolean isStopping() throws RemoteException {
        Parcel reply = x2(5, w2());
        boolean result = m0_2.f(reply);
        reply.recycle();
        return result;
    }

    @Override // app.cast.session.SessionApi
    public final void setMuted(int muted) throws RemoteException {
        Parcel data = w2();
        // Muted is passed as a plain int and written unchanged, the same way setVolume and
        // setState send their values.
        data.writeInt(muted);
        y2(12, data);
    }

    @Override // app.cast.session.SessionApi
    public final int getConnectionState() throws RemoteException {
        Parcel reply = x2(18, w2());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // app.cast.session.SessionApi
    public final IObjectWrapper getRemoteSession() throws RemoteException {
        Parcel reply = x2(1, w2());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override // app.cast.session.SessionApi
    public final int getVersion() throws RemoteException {
        Parcel reply = x2(17, w2());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override // app.cast.session.SessionApi
    public final void setState(int state) throws RemoteException {
        Parcel data = w2();
        data.writeInt(state);
        y2(15, data);
    }
}
