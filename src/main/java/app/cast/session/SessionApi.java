/*
 * Binder interface for a remote session's state, volume and mute controls; SessionStub.asInterface
 * returns a local implementation or a SessionProxy that sends each call over Binder.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionApi extends IInterface {
    int getConnectionState() throws RemoteException;

    IObjectWrapper getRemoteSession() throws RemoteException;

    int getVersion() throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isStopping() throws RemoteException;

    void setMuted(int muted) throws RemoteException;

    void setState(int state) throws RemoteException;

    void setVolume(int volume) throws RemoteException;
}
