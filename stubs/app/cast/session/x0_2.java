// Stand-in for the cast framework's ISessionProvider binder stub, which the served framework
// keeps internal. It names the calls SessionProviderAdapter answers; with no Cast device here,
// nothing calls them.
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.x_2;

public abstract class x0_2 extends x_2 {

    public x0_2() {
        super("com.google.android.gms.cast.framework.ISessionProvider");
    }

    public abstract IObjectWrapper A(String sessionId);

    public abstract String k();

    public abstract boolean u();
}
