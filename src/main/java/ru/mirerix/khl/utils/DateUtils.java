package ru.mirerix.khl.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Month helpers for the games calendar. Months are zero-based, as in Calendar.MONTH.
 */
public class DateUtils {

    /**
     * Year and month are both compared, so March 2014 and March 2015 differ. Day and time are
     * ignored.
     */
    public static boolean monthEquals(Calendar one, Calendar two) {
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.MONTH) == two.get(Calendar.MONTH);
    }

    /**
     * The standalone month name in the default locale, e.g. "March".
     */
    public static String getMonthName(int month, int year) {
        // Day 1 exists in every month, so the date never rolls over.
        GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
        // "LLLL" is the standalone form, which in some languages differs from the form used inside
        // a date.
        return new SimpleDateFormat("LLLL").format(calendar.getTime());
    }

    /**
     * One month of a tournament. toString() gives "month.year", which the String constructor
     * reads back.
     */
    public static class MonthYear {
        private final int month;
        private final int year;

        public MonthYear(int month, int year) {
            this.month = month;
            this.year = year;
        }

        public MonthYear(String monthYear) {
            // Example: "2.2015" gives month 2 (March), year 2015. No dot throws
            // ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
            String[] parts = monthYear.split("\\.");
            this.month = Integer.parseInt(parts[0]);
            this.year = Integer.parseInt(parts[1]);
        }

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }

        @Override
        public String toString() {
            return month + "." + year;
        }
    }
}
