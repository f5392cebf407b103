/*
 * Records and reads one flag in the default shared preferences saying whether first-run setup has
 * finished; it reads false until markSetupCompleted has been called.
 */
package ru.vellanix.apps.khl.helpers.setup;

import android.content.Context;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.utils.Impossibru;

public final class SetupHelper {

    private static final String PREFERENCES_KEY = "setup_completed";

    private SetupHelper() {
        // Static-only holder; construction always throws.
        throw new Impossibru();
    }

    public static void markSetupCompleted(Context ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx)
                .edit().putBoolean(PREFERENCES_KEY, true).apply();
    }

    public static boolean isSetupCompleted(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(PREFERENCES_KEY, false);
    }

}
