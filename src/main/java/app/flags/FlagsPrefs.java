/*
 * Lazily creates and keeps one process-wide SharedPreferences, passing a FlagsPrefsCallable to
 * zzd.zza; locking on the SharedPreferences class makes concurrent first calls create it once.
 */
package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.flags.zzd;

public abstract class FlagsPrefs {

    private static SharedPreferences prefs;

    public static SharedPreferences getPreferences(Context context) throws Exception {
        synchronized (SharedPreferences.class) {
            if (prefs == null) {
                prefs = zzd.zza(new FlagsPrefsCallable(context));
            }
            return prefs;
        }
    }
}
