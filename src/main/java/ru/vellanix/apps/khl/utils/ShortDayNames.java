/*
 * Maps a timestamp to a short weekday label from a string array resource that is read once at
 * construction and indexed from 0 for Sunday to 6 for Saturday.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;

import java.util.Calendar;

import ru.mirerix.khl.R;

public final class ShortDayNames {

    /**
     * Reused by every call and created with the default time zone, so the weekday is the one in
     * that zone; calls must not overlap.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final String[] shortDayNames;

    public String getShortDayName(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        // Example: a Wednesday timestamp gives DAY_OF_WEEK 4, which returns index 3. The array
        // needs at least seven entries.
        int d = calendar.get(Calendar.DAY_OF_WEEK);
        switch (d) {
            case Calendar.MONDAY:
                return shortDayNames[1];
            case Calendar.TUESDAY:
                return shortDayNames[2];
            case Calendar.WEDNESDAY:
                return shortDayNames[3];
            case Calendar.THURSDAY:
                return shortDayNames[4];
            case Calendar.FRIDAY:
                return shortDayNames[5];
            case Calendar.SATURDAY:
                return shortDayNames[6];
            case Calendar.SUNDAY:
                return shortDayNames[0];
            default:
                return "";
        }
    }

    public ShortDayNames(Context context) {
        shortDayNames = context.getResources().getStringArray(R.array.short_day_of_week);
    }
}
