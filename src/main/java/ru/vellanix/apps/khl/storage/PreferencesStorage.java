/*
 * Reads and writes app settings in a private SharedPreferences file: vote switches per id and
 * team, a per-id voted flag, a serialized Mastercard access token, an important-events switch and
 * a reload interval. Every instance method is synchronized on the single enum instance, and each
 * write uses apply. The important-events value is also cached in memory after the first read.
 */
package ru.vellanix.apps.khl.storage;

import android.content.Context;
import android.content.SharedPreferences;

import ru.vellanix.apps.khl.model.mastercard.AccessToken;

public enum PreferencesStorage {

    INSTANCE;

    private static final String PREFERENCES_NAME = "private_preferences";

    private static final String PREFERENCES_VOTES_FOR_PLAYES_DISABLED = "pvotes_disabled_";
    private static final String PREFERENCES_NOTIFY_START_FORMAT = "notify_start_%d";


    private static final String PREFERENCES_MASTERCARD_TOKEN = "mastercrd_token";
    private static final String PREFERENCES_IMPORTANT_EVENTS = "important_events";
    private static final String PREFERENCES_MC_USER_HAS_VOTES = "mc_user_has_votes.id=";
    private static final String PREFERENCES_RELOAD_TIME_MS = "reload_time_ms";

    /**
     * -1 means not yet read from preferences; after that the field holds 0 or 1.
     */
    private volatile int mImportantEvents = -1;

    public static PreferencesStorage getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences from(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void disableMastercardVote(Context context, int id, int teamId) {
        // The key joins id and team id, so id 12 and team 3 give pvotes_disabled_12_3; a stored
        // true disables voting for that pair.
        PreferencesStorage.from(context).edit().putBoolean(PREFERENCES_VOTES_FOR_PLAYES_DISABLED + id + "_" + teamId, true).apply();
    }

    public synchronized void enableMastercardVote(Context context, int id, int teamId) {
        // Removing the key restores the default of enabled instead of storing false.
        PreferencesStorage.from(context).edit().remove(PREFERENCES_VOTES_FOR_PLAYES_DISABLED + id + "_" + teamId).apply();
    }

    public synchronized AccessToken getMastercardToken(Context context) {
        // When no token is saved, fromJson receives null.
        return AccessToken.fromJson(from(context).getString(PREFERENCES_MASTERCARD_TOKEN, null));
    }

    public synchronized boolean hasImportantEvents(Context context) {
        // Reads from preferences once and then serves the cache, which setImportantEvents keeps in
        // step; a missing key counts as 0, so the default is off.
        if (mImportantEvents == -1) {
            mImportantEvents = from(context).getInt(PREFERENCES_IMPORTANT_EVENTS, 0);
        }
        return mImportantEvents == 1;
    }

    public synchronized boolean isEnabledMastercardVotes(Context context, int id, int teamId) {
        return !PreferencesStorage.from(context).getBoolean(PREFERENCES_VOTES_FOR_PLAYES_DISABLED + id + "_" + teamId, false);
    }

    public synchronized boolean isMastercardVotedUser(Context context, int id) {
        return from(context).getBoolean(PREFERENCES_MC_USER_HAS_VOTES + id, false);
    }

    public synchronized void saveMastercardToken(Context context, AccessToken token) {
        // A null token removes the saved entry instead of storing a null string.
        String value = token == null ? null : token.toJson();
        SharedPreferences prefs = from(context);
        (value == null ? prefs.edit().remove(PREFERENCES_MASTERCARD_TOKEN) : prefs.edit().putString(PREFERENCES_MASTERCARD_TOKEN, value)).apply();
    }

    public synchronized boolean setImportantEvents(Context context, boolean enable) {
        mImportantEvents = enable ? 1 : 0;
        from(context).edit().putInt(PREFERENCES_IMPORTANT_EVENTS, mImportantEvents).apply();
        // Returns the new state, which always equals enable.
        return mImportantEvents == 1;
    }

    /**
     * The game reload interval chosen by the user; 0 when none was chosen.
     */
    public synchronized long getReloadTimeMs(Context context) {
        return from(context).getLong(PREFERENCES_RELOAD_TIME_MS, 0);
    }

    public synchronized void setReloadTimeMs(Context context, long reloadTimeMs) {
        from(context).edit().putLong(PREFERENCES_RELOAD_TIME_MS, reloadTimeMs).apply();
    }

    public synchronized void setMatercardVotedUser(Context context, int id) {
        // Only ever stores true; this class has no method that clears the flag.
        from(context).edit().putBoolean(PREFERENCES_MC_USER_HAS_VOTES + id, true).apply();
    }
}
