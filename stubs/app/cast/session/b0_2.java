// Stand-in for the cast framework's ICastConnectionController binder stub, which the served
// framework keeps internal. It names the requests ClientCallback implements (stop, disconnect,
// launch, join); with no Cast device here, nothing sends them.
package app.cast.session;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.internal.cast.x_2;

public abstract class b0_2 extends x_2 {

    public b0_2() {
        super("com.google.android.gms.cast.framework.ICastConnectionController");
    }

    public abstract void D1(String sessionId);

    public abstract void V(int error);

    public abstract void e1(String applicationId, LaunchOptions options);

    public abstract void e2(String applicationId, String sessionId);
}
