package ru.vellanix.apps.khl.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    private static final long MS_IN_MINUTE = 60L * 1000L;
    private static final long MS_IN_HOUR = MS_IN_MINUTE * 60L;
    private static final long MS_IN_DAY = MS_IN_HOUR * 24L;

    private TimeUtils() {
        throw new AssertionError();
    }

    /**
     * Reuses the given calendar and its time zone, and leaves it set to the result.
     */
    public static long getDayStartMs(Calendar calendar, long timeMs) {
        calendar.setTimeInMillis(timeMs);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        return calendar.getTimeInMillis();
    }

    /**
     * Start of the day in the default time zone.
     */
    public static long getLocalDayStart(long timeMs) {
        return getDayStartMs(Calendar.getInstance(), timeMs);
    }

    /**
     * Fields are set to their maximums in the calendar's zone, so the result is the last
     * millisecond of that day.
     */
    public static long getEndOfDayMs(Calendar calendar, long timeMs) {
        calendar.setTimeInMillis(timeMs);
        calendar.set(Calendar.HOUR_OF_DAY, calendar.getMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, calendar.getMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, calendar.getMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, calendar.getMaximum(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    /**
     * End of the day in the default time zone.
     */
    public static long getLocalEndOfDay(long timeMs) {
        return getEndOfDayMs(Calendar.getInstance(), timeMs);
    }

    public static Date toDate(long timeMs) {
        return new Date(timeMs);
    }

    public static long toUnixtimeMs(Date date) {
        return date.getTime();
    }

    /**
     * Return amount of days between two dates.
     * Could return negative number if dateFrom more than dateFire.
     *
     * @param dateFrom Start of period.
     * @param dateFire End of period.
     * @return Amount of days.
     */
    public static long diffInDays(long dateFrom, long dateFire) {
        // Integer division truncates toward zero: 36 hours gives 1, and -36 hours gives -1.
        return (dateFire - dateFrom) / MS_IN_DAY;
    }

    /**
     * Return amount of days between two dates respecting calendar days arithmetic.
     * Result may differ from diffInDays() because calendar days are not always of equal length.
     *
     * @param calendar Calendar to use. Its timezone will be used in calculations.
     * @param dateFrom Start of period.
     * @param dateFire End of period.
     * @return Amount of days.
     */
    public static int diffInCalendarDays(Calendar calendar, long dateFrom, long dateFire) {
        dateFrom = getDayStartMs(calendar, dateFrom);
        dateFire = getDayStartMs(calendar, dateFire);
        if (dateFrom == dateFire) {
            return 0;
        }

        int incrementor = (int) TimeUtils.diffInDays(dateFrom, dateFire);

        long timePointer = addDays(calendar, dateFrom, incrementor);
        while (timePointer != dateFire) {
            if (timePointer > dateFire) {
                incrementor -= 1;
            } else {
                incrementor += 1;
            }

            timePointer = addDays(calendar, dateFrom, incrementor);
        }
        return incrementor;
    }

    public static long addDays(Calendar cal, long daysStart, int daysCount) {
        cal.setTimeInMillis(daysStart);
        cal.add(Calendar.DATE, daysCount);
        return cal.getTimeInMillis();
    }

    public static String getReadableTimezone() {
        final int timeZone = TimeZone.getDefault().getRawOffset();
        // Uses the raw offset only, so daylight saving is ignored. For example, 19800000 ms gives
        // "+05:30".
        return ((timeZone >= 0)? "+" : "-")
                + String.format("%02d:%02d", Math.abs(timeZone) / MS_IN_HOUR,
                (Math.abs(timeZone) - MS_IN_HOUR * (Math.abs(timeZone) / MS_IN_HOUR)) / MS_IN_MINUTE);
    }

    public static String getDefaultTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
