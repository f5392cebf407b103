// Stand-in for the cast framework's ISessionManagerListener binder stub, which the served
// framework keeps internal. It names the callbacks ClassFilteredCallback implements; with no Cast
// device here, nothing calls them.
package app.cast.session;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.cast.x_2;

public abstract class v0_2 extends x_2 implements w0_2 {

    public v0_2() {
        super("com.google.android.gms.cast.framework.ISessionManagerListener");
    }

    public abstract IObjectWrapper m();

    public abstract void H(IObjectWrapper wrapper, String sessionId);

    public abstract void J1(IObjectWrapper wrapper);

    public abstract void V1(IObjectWrapper wrapper, boolean active);

    public abstract void X1(IObjectWrapper wrapper, int status);

    public abstract void a2(IObjectWrapper wrapper);

    public abstract void e0(IObjectWrapper wrapper, String sessionId);

    public abstract void g1(IObjectWrapper wrapper, int status);

    public abstract void m2(IObjectWrapper wrapper, int status);

    public abstract void y1(IObjectWrapper wrapper, int event);
}
