/*
 * Implements SessionManager by sending each call over Binder under the descriptor given to its
 * super constructor. Codes: getCurrentSession 1, addListener 2, addSessionListener 3,
 * removeListener 4, removeSessionListener 5, setReconnectEnabled 6, getSession 7, getSessionCount
 * 8. Calls with results go through x2 and read the reply parcel, which is recycled only after the
 * value is read; the rest go through y2 and read nothing back.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.m0_2;

public final class SessionManagerProxy extends a_2 implements SessionManager {
    SessionManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ISessionManager");
    }

    @Override // app.cast.session.SessionManager
    public final void addListener(w0_2 listener) throws RemoteException {
        Parcel data = w2();
        // The listener is written into the data parcel by m0_2.e before the transaction; all four
        // add and remove calls use this same step.
        m0_2.e(data, listener);
        y2(2, data);
    }

    @Override // app.cast.session.SessionManager
    public final void removeListener(k0_2 listener) throws RemoteException {
        Parcel data = w2();
        m0_2.e(data, listener);
        y2(4, data);
    }

    @Override // app.cast.session.SessionManager
    public final void addSessionListener(w0_2 listener) throws RemoteException {
        Parcel data = w2();
        m0_2.e(data, listener);
        y2(3, data);
    }

    @Override // app.cast.session.SessionManager
    public final void removeSessionListener(k0_2 listener) throws RemoteException {
        Parcel data = w2();
        m0_2.e(data, listener);
        y2(5, data);
    }

    @Override // app.cast.session.SessionManager
    public final IObjectWrapper getCurrentSession() throws RemoteException {
        Parcel reply = x2(1, w2());
        // The reply carries a binder, which IObjectWrapper.Stub.asInterface turns into a wrapper
        // before the parcel is recycled.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override // app.cast.session.SessionManager
    public final IObjectWrapper getSession() throws RemoteException {
        Parcel reply = x2(7, w2());
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }

    @Override // app.cast.session.SessionManager
    public final void setReconnectEnabled(boolean first, boolean second) throws RemoteException {
        Parcel data = w2();
        int flagValue = m0_2.b;
        // the first argument is always sent as true
        data.writeInt(1);
        // Booleans travel as ints: second = false sends 0, true sends 1.
        data.writeInt(second ? 1 : 0);
        y2(6, data);
    }

    @Override // app.cast.session.SessionManager
    public final int getSessionCount() throws RemoteException {
        Parcel reply = x2(8, w2());
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }
}
