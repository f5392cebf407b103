/*
 * Stores loyalty-question markers in the default SharedPreferences and reads per-version usage
 * counters from Statistics. It keeps the last show time, a start-count baseline taken at show
 * time, and the shown and hidden version strings; every write uses apply.
 */
package ru.vellanix.apps.khl.helpers.loyaltyquestion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.vellanix.apps.khl.analytics.Statistics;

final class LoyaltyQuestionRepository {

    /* package */ static final long NO_TIME = Long.MIN_VALUE;

    private static final String LAST_SHOW_TIME = "last_show_time";

    /**
     * Stores the total start count at the moment of showing, not a count since then.
     */
    private static final String STARTS_BEFORE_SHOW = "starts_before_show";

    private static final String HIDDEN_VERSION = "hidden_version";

    private static final String SHOWN_VERSION = "shown_version";

    private final Statistics mStatistics;

    private final SharedPreferences mPreferences;

    LoyaltyQuestionRepository(final Context context, final Statistics statistics) {
        mStatistics = statistics;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    long getStartsAfterUpdate() {
        return mStatistics.getCurrentVersionAppStartsCount();
    }

    long getOpenScreenCount() {
        // Sum of the four kinds of screen openings for the current version; for example, 4 + 3 + 2
        // + 1 = 10.
        return mStatistics.getCurrentVersionNewsOpeningsCount() +
                mStatistics.getCurrentVersionGamerOpeningsCount() +
                mStatistics.getCurrentVersionTeamOpeningsCount() +
                mStatistics.getCurrentVersionMatchOpeningsCount();
    }

    long getFirstStartTimeAfterUpdate() {
        final long time = mStatistics.getCurrentVersionFirstStartTimeMs();
        return time == NO_TIME ? NO_TIME : time;
    }

    long getLastShowTime() {
        return mPreferences.getLong(LAST_SHOW_TIME, NO_TIME);
    }

    void saveLastShowTime(final long time) {
        mPreferences.edit().putLong(LAST_SHOW_TIME, time).apply();
    }

    long getStartsAfterShow() {
        final long startsCount = mStatistics.getAppStartsCount();
        // -1 means no baseline has been saved yet.
        final long startsBeforeShow = mPreferences.getLong(STARTS_BEFORE_SHOW, -1);
        // For example, 12 total starts with a baseline of 7 gives 5. Without a baseline, or with a
        // baseline of 0, the result is 0.
        return startsBeforeShow > 0 ? startsCount - startsBeforeShow : 0;
    }

    void clearStartsAfterShow() {
        final long startsCount = mStatistics.getAppStartsCount();
        mPreferences.edit().putLong(STARTS_BEFORE_SHOW, startsCount).apply();
    }

    void saveHiddenVesion(final String version) {
        mPreferences.edit().putString(HIDDEN_VERSION, version).apply();
    }

    String getHiddenVersion() {
        // null when nothing was ever hidden, so VERSION.equals on the result is false.
        return mPreferences.getString(HIDDEN_VERSION, null);
    }

    void saveShownVersion(final String version) {
        mPreferences.edit().putString(SHOWN_VERSION, version).apply();
    }

    String getShownVersion() {
        return mPreferences.getString(SHOWN_VERSION, null);
    }

}
