/*
 * Parses a yyyy-MM-dd string into day, month and year, then builds display text from localized
 * resource arrays.
 */
package ru.mirerix.khl;

import android.content.Context;
import android.content.res.Resources;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

	Calendar calendar = Calendar.getInstance();
	private int displayDay;
	int displayMonth;
	int displayYear;

	public DateUtils(String dateString) {
		// If parsing fails the value stays 0, so the calendar holds the epoch instant instead of
		// throwing.
		long miliseconds = 0;
		try {
			miliseconds = new SimpleDateFormat("yyyy-MM-dd").parse(dateString)
					.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		calendar.setTimeInMillis(miliseconds);

		displayDay = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based (0 is January), and getDisplayDateTitle uses it directly as
		// an index into month_array.
		displayMonth = calendar.get(Calendar.MONTH);
		displayYear = calendar.get(Calendar.YEAR);
	}

	public String getDisplayDateTitle(Context context) {

		Resources res = context.getResources();
		String[] monthArray = res.getStringArray(R.array.month_array);

		// Gives the day with no leading zero, then the month name, then the year, separated by
		// spaces.
		String output = String.format("%d %s %d", getDay(),
				monthArray[displayMonth], displayYear);

		return output;
	}

	public String getDayOfWeek(Context context) {

		Resources res = context.getResources();
		String[] name = res.getStringArray(R.array.short_day_of_week);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7; short_day_of_week starts with Sunday.
		int index = day - 1;

		return name[index];
	}

	public int getDay() {
		return displayDay;
	}
}
