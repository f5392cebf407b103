/*
 * Base for local ReconnectionService implementations; asInterface maps an IBinder to one.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.x_2;

public abstract class ReconnectionServiceStub extends x_2 implements ReconnectionService {
    public static ReconnectionService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            // A null binder yields null.
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        // A same-process binder returns its local object for this descriptor, skipping parceling;
        // any other binder gets a ReconnectionServiceProxy.
        if (queryLocalInterface instanceof ReconnectionService) {
            return (ReconnectionService) queryLocalInterface;
        }
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super("com.google.android.gms.cast.framework.IReconnectionService");
    }
}
