package ru.mirerix.khl.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads the options set on the MoreOptions screen (default shared preferences).
 */
public class PrefUtils {
    public static final String PREF_SCREEN_BLOCK = "screen_block";
    public static final String PREF_UPDATE_TIME = "update_time";

    /**
     * Seconds between refreshes of a live game, as the options list stores it.
     */
    private static final String DEFAULT_UPDATE_TIME = "60";

    /**
     * true keeps the screen on while a live game is shown.
     */
    public static boolean isScreenBlock(Context ctx) {
        return getPrefs(ctx).getBoolean(PREF_SCREEN_BLOCK, false);
    }

    /**
     * The live game refresh interval, in milliseconds.
     */
    public static int getUpdateTime(Context ctx) {
        return Integer.parseInt(getPrefs(ctx).getString(PREF_UPDATE_TIME, DEFAULT_UPDATE_TIME)) * 1000;
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
