/*
 * Keeps the cast options, a session manager and a zzn instance passed to its constructor, plus a
 * logger tagged PrecacheManager. All four fields are final.
 */
package app.cast.session;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.internal.Logger;
import com.google.android.gms.cast.internal.zzn;

public class PrecacheManager {

    private final Logger logger = new Logger("PrecacheManager");
    private final CastOptions castOptions;
    private final com.google.android.gms.cast.framework.SessionManager sessionStore;
    private final zzn scheduler;

    public PrecacheManager(CastOptions castOptions, com.google.android.gms.cast.framework.SessionManager sessionStore, zzn scheduler) {
        this.castOptions = castOptions;
        this.sessionStore = sessionStore;
        this.scheduler = scheduler;
    }
}
