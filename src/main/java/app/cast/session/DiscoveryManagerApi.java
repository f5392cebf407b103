package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote discovery manager; calls may throw RemoteException.
 */
public interface DiscoveryManagerApi extends IInterface {

    f9.a_2 getDiscoveryWrapper() throws RemoteException;
}
