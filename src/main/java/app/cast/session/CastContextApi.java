/*
 * Binder interface for the remote cast context: it exposes its extras bundle, accepts a listener,
 * and hands out the session and discovery managers as further remote interfaces.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import app.cast.session.a0_2;

public interface CastContextApi extends IInterface {

    public abstract Bundle getExtras() throws RemoteException;
    public abstract void registerListener(a0_2 castContextListener) throws RemoteException;
    public abstract SessionManager getSessionManager() throws RemoteException;
    public abstract DiscoveryManagerApi getDiscoveryManager() throws RemoteException;
}
