/*
 * Reads and writes the loyalty question's show and hide marks in the default shared preferences,
 * and derives usage figures from the app start counter. Long.MIN_VALUE marks an unknown time and
 * null marks an absent version.
 */
package app.loyalty;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.AppStartCounter;

final class LoyaltyPrefs {

    private final SharedPreferences prefs;
    private final AppStartCounter counter;

    LoyaltyPrefs(Context context, AppStartCounter counter) {
        this.counter = counter;
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    void saveStartsBeforeShow() {
        long count = counter.getStartsCount();
        // Stores the start count at the moment of showing, which getStartsSinceShow later
        // subtracts; apply writes asynchronously.
        prefs.edit().putLong("starts_before_show", count).apply();
    }

    /**
     * Passes the versioned first start time through, Long.MIN_VALUE included, which the caller
     * treats as unknown.
     */
    long getCounterValue() {
        long firstStart = counter.getVersionedFirstStartTime();
        if (firstStart == Long.MIN_VALUE) {
            return Long.MIN_VALUE;
        }
        return firstStart;
    }

    String getHiddenVersion() {
        return prefs.getString("hidden_version", null);
    }

    long getLastShowTime() {
        return prefs.getLong("last_show_time", Long.MIN_VALUE);
    }

    /**
     * Total openings across news, player, team and match screens.
     */
    long getActivityTotal() {
        return counter.getNewsOpenings() +
                counter.getGamerOpenings() +
                counter.getTeamOpenings() +
                counter.getMatchOpenings();
    }

    String getShownVersion() {
        return prefs.getString("shown_version", null);
    }

    /**
     * The default of -1 means no show has been recorded, and any non-positive stored value yields
     * 0. Example: stored 12 with 17 starts now gives 5.
     */
    long getStartsSinceShow() {
        long now = counter.getStartsCount();
        long before = prefs.getLong("starts_before_show", -1);
        return before > 0 ? now - before : 0;
    }

    long getLaunchCount() {
        return counter.getVersionedStartsCount();
    }

    void saveHiddenVersion(String version) {
        prefs.edit().putString("hidden_version", version).apply();
    }

    void saveLastShowTime(long time) {
        prefs.edit().putLong("last_show_time", time).apply();
    }

    void saveShownVersion(String version) {
        prefs.edit().putString("shown_version", version).apply();
    }
}
