// Stand-in for the cast framework's ICastContext binder proxy, which the served framework keeps
// internal. No Cast device or Play services cast module can be reached here, so it reports no
// device: no session manager, no discovery manager, no options and no listener registration.
package app.cast.session;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.internal.cast.a_2;

public final class d0_2 extends a_2 implements CastContextApi {

    d0_2(IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ICastContext");
    }

    @Override
    public Bundle getExtras() {
        return new Bundle();
    }

    @Override
    public void registerListener(a0_2 castContextListener) {
    }

    @Override
    public SessionManager getSessionManager() {
        return null;
    }

    @Override
    public DiscoveryManagerApi getDiscoveryManager() {
        return null;
    }
}
