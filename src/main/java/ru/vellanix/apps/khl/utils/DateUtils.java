/*
 * Calendar arithmetic on millisecond timestamps; each method writes into the caller's Calendar, so
 * its time zone decides where days begin, and its previous time is lost.
 */
package ru.vellanix.apps.khl.utils;

import java.util.Calendar;
import java.util.TimeZone;

public abstract class DateUtils {

    public static long addDays(Calendar calendar, long timeInMillis, int days) {
        calendar.setTimeInMillis(timeInMillis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole calendar days from the day of from to the day of to, negative when to is earlier. Both
     * are moved to midnight, a millisecond estimate is taken, and then it is nudged one day at a
     * time until adding it to from lands exactly on to. Example: across a 23-hour daylight-saving
     * day, two midnights 47 hours apart estimate 1, one added day falls short of to, so the result
     * becomes 2.
     */
    public static int daysBetween(Calendar calendar, long from, long to) {
        from = startOfDay(calendar, from);
        to = startOfDay(calendar, to);

        if (from == to) {
            return 0;
        }

        int days = (int) diffInMillisToDays(from, to);

        for (; ; ) {
            long date = addDays(calendar, from, days);
            if (date == to) {
                return days;
            } else if (date > to) {
                --days;
            } else {
                ++days;
            }
        }
    }

    public static long diffInMillisToDays(long t1, long t2) {
        long diff = t2 - t1;
        // Integer division truncates toward zero, so a partial day is dropped in either direction.
        return diff / (24 * 60 * 60 * 1000);
    }

    public static long startOfDay(Calendar calendar, long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        // Only the hour is set; minutes, seconds and milliseconds are cleared to 0.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    public static String defaultTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Last millisecond of the day: each time field is set to the calendar's maximum, which is
     * 23:59:59.999 for a Gregorian calendar.
     */
    public static long endOfDay(Calendar calendar, long timeMillis) {
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

}
