/*
 * Binder interface for a reconnection service; ReconnectionServiceStub.asInterface returns either
 * a same-process implementation or a ReconnectionServiceProxy that sends each call over Binder.
 */
package app.cast.session;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReconnectionService extends IInterface {
    void start() throws RemoteException;

    IBinder onBind(Intent intent) throws RemoteException;

    int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;

    void stop() throws RemoteException;
}
