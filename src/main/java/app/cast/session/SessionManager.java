/*
 * Binder interface for session management: listener registration, current session lookup, session
 * count and reconnect flags; SessionManagerProxy implements it by sending each call over Binder.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionManager extends IInterface {
    void addListener(w0_2 listener) throws RemoteException;

    void addSessionListener(w0_2 listener) throws RemoteException;

    IObjectWrapper getCurrentSession() throws RemoteException;

    IObjectWrapper getSession() throws RemoteException;

    int getSessionCount() throws RemoteException;

    void removeListener(k0_2 listener) throws RemoteException;

    void removeSessionListener(k0_2 listener) throws RemoteException;

    void setReconnectEnabled(boolean first, boolean second) throws RemoteException;
}
