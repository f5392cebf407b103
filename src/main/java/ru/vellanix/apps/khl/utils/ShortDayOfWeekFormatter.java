/*
 * Maps a timestamp to a short weekday name from the short_day_of_week string array, which must
 * hold seven entries ordered Sunday first. A single Calendar, using the default time zone and
 * locale at construction, is reused on every call, so one formatter should serve one thread.
 */
package ru.vellanix.apps.khl.utils;

import android.content.Context;
import android.content.res.Resources;

import java.util.Calendar;

import ru.vellanix.apps.khl.R;

public final class ShortDayOfWeekFormatter {

    private final String[] mDayOfWeeks;

    private final Calendar mCalendar = Calendar.getInstance();

    public ShortDayOfWeekFormatter(Context context) {
        final Resources res = context.getResources();
        mDayOfWeeks = res.getStringArray(R.array.short_day_of_week);
    }

    /**
     * Calendar's day constants run from 1 for Sunday to 7 for Saturday, so each array index is the
     * constant minus one: a Wednesday in the default zone returns entry 3.
     */
    public String format(long ts) {
        final Calendar calendar = mCalendar;
        calendar.setTimeInMillis(ts);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return mDayOfWeeks[0];
            case Calendar.MONDAY:
                return mDayOfWeeks[1];
            case Calendar.TUESDAY:
                return mDayOfWeeks[2];
            case Calendar.WEDNESDAY:
                return mDayOfWeeks[3];
            case Calendar.THURSDAY:
                return mDayOfWeeks[4];
            case Calendar.FRIDAY:
                return mDayOfWeeks[5];
            case Calendar.SATURDAY:
                return mDayOfWeeks[6];
            // Returns an empty string for any day value outside 1 to 7.
            default:
                return "";
        }
    }
}
