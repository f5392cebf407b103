/*
 * Makes a tournament current. The second-based start and end timestamps become calendars, and
 * every month from the start month through the end month inclusive is collected. The tournament
 * id, playoff flag, logo and month list are stored on KHLApplication, the team filter is reset and
 * first-startup state is cleared.
 */
package ru.mirerix.khl.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.mirerix.khl.KHLApplication;

public class TournamentsHelper {
    public static void activateTournament(String id, boolean isPLayoff, String logo, int startDate, int endDate) {
        GregorianCalendar calendarOne = new GregorianCalendar();
        // The dates arrive as Unix seconds and are converted to milliseconds.
        calendarOne.setTimeInMillis(TimeUnit.SECONDS.toMillis(startDate));

        GregorianCalendar calendarTwo = new GregorianCalendar();
        calendarTwo.setTimeInMillis(TimeUnit.SECONDS.toMillis(endDate));

        List<DateUtils.MonthYear> months_lists = new ArrayList<DateUtils.MonthYear>();
        // The loop steps forward one month at a time, so endDate must not lie in an earlier month
        // than startDate. For example, September to February adds September through January here.
        while (!DateUtils.monthEquals(calendarOne, calendarTwo)) {
            months_lists.add(new DateUtils.MonthYear(calendarOne.get(Calendar.MONTH), calendarOne.get(Calendar.YEAR)));
            calendarOne.add(Calendar.MONTH, 1);
        }
        // Adds the end month itself, which makes the list inclusive.
        if (DateUtils.monthEquals(calendarOne, calendarTwo)) {
            months_lists.add(new DateUtils.MonthYear(calendarOne.get(Calendar.MONTH), calendarOne.get(Calendar.YEAR)));
        }

        KHLApplication.getInstance().setTournamentId(id);
        KHLApplication.getInstance().setPlayoff(isPLayoff);
        KHLApplication.getInstance().setFilterTeam("-1");
        KHLApplication.getInstance().resetFirstStartup();
        KHLApplication.getInstance().setTournamentLogo(logo);
        KHLApplication.getInstance().setMonths(months_lists);

    }
}
