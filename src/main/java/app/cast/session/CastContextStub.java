/*
 * Turns an IBinder into a CastContextApi. A null binder gives null, and an object in the same
 * process that already implements the interface is returned directly. Any other binder is passed
 * to a new d0_2.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import app.cast.session.d0_2;

public abstract class CastContextStub extends com.google.android.gms.internal.cast.x_2 implements CastContextApi {

    public static CastContextApi asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        if(iInterface instanceof CastContextApi) {
            return (CastContextApi) iInterface;
        }
        return new d0_2(binder);
    }

    protected CastContextStub() {
        super("com.google.android.gms.cast.framework.ICastContext");
    }
}
