/*
 * Binder interface for a cast session. Its calls carry an initialization bundle, integer codes and
 * status values, a connection result, application metadata with two strings and a flag, and an
 * active state with a status.
 */
package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

public interface CastSessionApi extends IInterface {

    void sendInitialize(Bundle bundle) throws RemoteException;
    void notifyCode(int code) throws RemoteException;
    void setCallbackWrapper(ConnectionResult sessionCallback) throws RemoteException;
    void notifyEvent(ApplicationMetadata castDevice, String eventType, String state, boolean flag) throws RemoteException;
    void notifyStatus(int status) throws RemoteException;
    void setActive(boolean active, int status) throws RemoteException;
}
