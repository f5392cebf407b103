/*
 * Opens the score-settings screen automatically at most MAX_SHOWS times. It keeps the count in the
 * default shared preferences, so the limit holds across app restarts.
 */
package ru.vellanix.apps.khl.screens.scoresettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.router.MainRouter;

public final class ScoreSettingsAutoshowHelper {

    private static final String TAG = "ScoreSettingsAutoshowHelper";

    /**
     * With a value of 1, only the first call to showIfNMeeded opens the screen.
     */
    private static final int MAX_SHOWS = 1;
    private static final String AUTOSHOW_COUNT = TAG + ".autoshow_count";

    private final SharedPreferences mPreferences;

    public ScoreSettingsAutoshowHelper(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void showIfNMeeded(MainRouter router) {
        if (getAutoshowCount() < MAX_SHOWS) {
            // The count is raised before routing, so a show counts even if opening the screen
            // fails.
            onAutoshow();
            router.openScoreSettings();
        }
    }

    private int getAutoshowCount() {
        return mPreferences.getInt(AUTOSHOW_COUNT, 0);
    }

    private void onAutoshow() {
        // The count is read and written as separate steps rather than as one atomic update.
        int count = getAutoshowCount();
        mPreferences.edit()
                .putInt(AUTOSHOW_COUNT, ++count)
                .apply();
    }


}
