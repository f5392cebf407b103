package app.cast.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote session calls; each may throw RemoteException.
 */
public interface CastSessionApi extends IInterface {

    void sendInitialize(Bundle bundle) throws RemoteException;
    void notifyCode(int code) throws RemoteException;
    void setCallbackWrapper(w8.b_2 sessionCallback) throws RemoteException;
    void notifyEvent(p8.b_2 castDevice, String eventType, String state, boolean flag) throws RemoteException;
    void notifyStatus(int status) throws RemoteException;
    void setActive(boolean active, int status) throws RemoteException;
}
