/*
 * Base for session providers: holds the application context and a non-empty app id, and exposes a
 * SessionProviderAdapter around this provider as its binder; subclasses create sessions and report
 * availability.
 */
package app.cast.session;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.common.internal.Preconditions;

public abstract class SessionProvider {
    private final Context appContext;
    private final String appId;
    private final SessionProviderAdapter connectionHelper;

    protected SessionProvider(Context context, String appId) {
        SessionProviderAdapter helper = new SessionProviderAdapter(this, null);
        this.connectionHelper = helper;
        // Storing the application context avoids retaining an Activity; a null context or an empty
        // appId throws.
        this.appContext = Preconditions.checkNotNull(context).getApplicationContext();
        this.appId = Preconditions.checkNotEmpty(appId);
    }

    public abstract Session createSession(String id);

    public abstract boolean isAvailable();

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
