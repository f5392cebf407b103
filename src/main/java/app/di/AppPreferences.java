package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Provider;

/**
 * Values kept in the app's default shared preferences, each read on every get().
 */
public final class AppPreferences {

    private final SharedPreferences prefs;

    /**
     * Package-private, so instances are made only inside this package.
     */
    AppPreferences(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Integer.MIN_VALUE when no point is stored.
     */
    public Provider<Integer> getConferencesChangedPoint() {
        // The value is read at every get(), so this provider sees later writes. A stored
        // Integer.MIN_VALUE cannot be told apart from no value.
        return () -> prefs.getInt("conferences_changed_point", Integer.MIN_VALUE);
    }
}
