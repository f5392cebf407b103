/*
 * Parses a comma-separated list of slash-separated start/end pairs into Interval objects, and
 * finds the one with the latest end. splitIntervals turns "2014/2015,2015/2016" into two Intervals
 * and returns an empty array for null or empty input. newestIntrval relies on Interval.compareTo.
 */
package ru.vellanix.apps.khl.screens.gamer.adapter;

import android.text.TextUtils;

import java.util.regex.Pattern;

final class GamerUtils {

    private static final Pattern SEASONS_DIVIDER = Pattern.compile(",");
    private static final Pattern YEARS_DIVIDER = Pattern.compile("/");

    private GamerUtils() {
        throw new AssertionError();
    }

    static Interval[] splitIntervals(String intervalStr) {
        Interval[] result;
        if (!TextUtils.isEmpty(intervalStr)) {
            String[] intervalsStr = SEASONS_DIVIDER.split(intervalStr);
            result = new Interval[intervalsStr.length];
            for (int i = 0, size = intervalsStr.length; i < size; i++) {
                String[] startEnd = YEARS_DIVIDER.split(intervalsStr[i]);
                // Each comma piece must contain a slash, because index 1 is read without a length
                // check.
                result[i] = new Interval(startEnd[0], startEnd[1]);
            }
        } else {
            result = new Interval[0];
        }
        return result;
    }

    /**
     * Returns null for an empty array. When two ends are equal the earlier element stays, because
     * only a strictly greater one replaces it.
     */
    private static Interval newestIntrval(Interval[] intervals) {
        Interval newest = null;
        for (Interval interval : intervals) {
            if (newest == null) {
                newest = interval;
            } else {
                if (interval.compareTo(newest) > 0) {
                    newest = interval;
                }
            }
        }
        return newest;
    }

}
