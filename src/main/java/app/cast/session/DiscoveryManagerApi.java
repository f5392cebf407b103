/*
 * Binder interface whose single call returns the discovery object wrapped in an IObjectWrapper.
 */
package app.cast.session;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface DiscoveryManagerApi extends IInterface {

    IObjectWrapper getDiscoveryWrapper() throws RemoteException;
}
