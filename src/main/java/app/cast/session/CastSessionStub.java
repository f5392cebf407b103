/*
 * Resolves an IBinder to a CastSessionApi. Null stays null, a same-process object implementing the
 * interface is returned as is, and any other binder gets a CastSessionProxy. The descriptor in
 * asInterface must equal the one in the constructor.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastSessionStub extends com.google.android.gms.internal.cast.x_2 implements CastSessionApi {

    public static CastSessionApi asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastSession");
        if(iInterface instanceof CastSessionApi) {
            return (CastSessionApi) iInterface;
        }
        return new CastSessionProxy(binder);
    }

    protected CastSessionStub() {
        super("com.google.android.gms.cast.framework.ICastSession");
    }

}
