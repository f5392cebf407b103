/*
 * Client side of DiscoveryManagerApi. It requests the discovery wrapper with transaction code 5
 * and decodes the binder in the reply.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy  extends com.google.android.gms.internal.cast.a_2 implements DiscoveryManagerApi {

    DiscoveryManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getDiscoveryWrapper() throws RemoteException {
        Parcel in = w2();
        Parcel out = x2(5, in);
        // The binder must be read before out is recycled, because a recycled parcel may be reused.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(out.readStrongBinder());
        out.recycle();
        return result;
    }
}
