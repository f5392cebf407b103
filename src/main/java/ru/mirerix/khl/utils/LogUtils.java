package ru.mirerix.khl.utils;

import android.util.Log;

/**
 * Log tags and debug/verbose logging for the app's classes.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "khl_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Prefixes the class name and cuts it to the 23 characters android.util.Log accepts as a tag.
     */
    public static String makeLogTag(Class cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // Example: "khl_ServiceHelper" (17 chars) is kept. "khl_GetHighlightLiveSuccessEvent" (32)
        // is cut to "khl_GetHighlightLiveSuc".
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }

    public static void LOGD(final String tag, String message) {
        // By default a tag logs only INFO and above, so these messages appear only after the tag's
        // level is lowered.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

    public static void LOGV(final String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }
}
