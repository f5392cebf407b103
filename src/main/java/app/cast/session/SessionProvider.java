package app.cast.session;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.common.internal.o_2;

/**
 * Base for providers that build sessions for one app id.
 */
public abstract class SessionProvider {
    private final Context appContext;
    private final String appId;
    private final f1_2 connectionHelper;

    protected SessionProvider(Context context, String appId) {
        f1_2 helper = new f1_2(this, null);
        this.connectionHelper = helper;
        // Holds the application context rather than the one passed in; null context or app id fail
        // the o_2 checks.
        this.appContext = ((Context) o_2.k(context)).getApplicationContext();
        this.appId = o_2.e(appId);
    }

    public abstract r_2 createSession(String id);

    public abstract boolean isAvailable();

    /**
     * Gives the helper binder made in the constructor; it is the same object on every call.
     */
    public final IBinder asBinder() {
        return this.connectionHelper;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final Context getAppContext() {
        return this.appContext;
    }
}
