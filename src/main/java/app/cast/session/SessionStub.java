/*
 * Base for local SessionApi implementations; asInterface returns null for a null binder, the local
 * object when the binder lives in this process under the same descriptor, and otherwise a new
 * SessionProxy.
 */
package app.cast.session;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.cast.x_2;

public abstract class SessionStub extends x_2 implements SessionApi {
    public static SessionApi asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.ISession");
        if (queryLocalInterface instanceof SessionApi) {
            return (SessionApi) queryLocalInterface;
        }
        return new SessionProxy(iBinder);
    }

    protected SessionStub() {
        super("com.google.android.gms.cast.framework.ISession");
    }
}
