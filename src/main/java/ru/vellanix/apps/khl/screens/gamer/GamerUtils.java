/*
 * Parses and formats the season text of a team and supplies the order in which a player's clubs
 * are listed. parseIntervals splits text such as "2015/2016,2017/2018" into start/end pairs.
 * GamerItemsBuilder sorts each team's pairs by end and keys a TreeMap with getComparator.
 * formatIntervals renders the pairs back in short form.
 */
package ru.vellanix.apps.khl.screens.gamer;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.regex.Pattern;

import lombok.Value;
import lombok.experimental.NonFinal;

abstract class GamerUtils {

    private static final Comparator INTERVAL_COMPARATOR = createComparator();

    private static Comparator createComparator() {
        return new Comparator<Interval[]>() {

            @Override
            public int compare(Interval[] intervals1, Interval[] intervals2) {
                return compareIntervals(intervals1, intervals2);
            }
        };
    }

    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private static final Pattern SLASH_PATTERN = Pattern.compile("/");

    @Value
    @NonFinal
    static class Interval implements Comparable {

        private final String start;
        private final String end;

        public int compareEnd(Interval i) {
            return end.compareTo(i.getEnd());
        }

        @Override
        public int compareTo(Object o) {
            return compareEnd((Interval) o);
        }

    }

    public static String formatIntervals(Interval[] intervals) {
        String s = "";
        if (intervals.length > 0) {
            StringBuilder str = new StringBuilder();
            for (Interval interval : intervals) {
                str.append(stripPrefix(interval.getStart()))
                        .append("/")
                        .append(stripPrefix(interval.getEnd()))
                        .append(", ");
            }
            // Removes the final ", " separator, so [2015/2016, 2017/2018] becomes "15/16, 17/18".
            s = str.substring(0, str.length() - 2);
        }
        return s;
    }

    private static String stripPrefix(String season) {
        String tmp = season.trim();
        // Trims the season, then keeps all but its first two characters, so "2015" becomes "15". A
        // season of two characters or fewer is returned unchanged.
        if (tmp.length() > 2) {
            return tmp.substring(2);
        }
        return tmp;
    }

    public static Comparator getComparator() {
        return INTERVAL_COMPARATOR;
    }

    private static int compareIntervals(Interval[] intervals1, Interval[] intervals2) {
        final int size1 = intervals1.length;
        final int maxIndex1 = size1 - 1;
        final int size2 = intervals2.length;
        final int maxIndex2 = size2 - 1;
        // An empty array on either side returns -1, and a tie becomes 1. The result is therefore
        // never 0, and a TreeMap never merges two teams.
        if (size1 == 0) {
            return -1;
        }
        if (size2 == 0) {
            return -1;
        }
        int result = intervals1[maxIndex1].compareEnd(intervals2[maxIndex2]);
        // The sign is flipped so that the latest end season sorts first.
        result = -result;
        if (result == 0) {
            result = 1;
        }
        return result;
    }

    public static Interval[] parseIntervals(String intervals) {
        final Interval[] r;
        if (!TextUtils.isEmpty(intervals)) {
            String[] array = COMMA_PATTERN.split(intervals);
            r = new Interval[array.length];
            for (int i = 0; i < array.length; i++) {
                String[] array2 = SLASH_PATTERN.split(array[i]);
                // Every comma-separated piece must contain a slash, or array2[1] throws
                // ArrayIndexOutOfBoundsException. Null or empty input returns an empty array.
                r[i] = new Interval(array2[0], array2[1]);
            }
        } else {
            r = new Interval[0];
        }
        return r;
    }

}
