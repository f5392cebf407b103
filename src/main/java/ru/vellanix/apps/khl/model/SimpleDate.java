/*
 * Holds a year, 1-based month and day as final ints, and equality uses all three. Static parsers
 * turn "dd.mm.yyyy" and "yyyy-mm-dd" strings into instances, and matching format methods turn them
 * back. isBefore orders dates by comparing the fields in turn. An instance travels through an
 * Android Parcel as three ints in year, month, day order.
 */
package ru.vellanix.apps.khl.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
@AllArgsConstructor
public class SimpleDate implements Serializable, Parcelable {

	/**
	 * Sentinel for an absent date. With a year of Integer.MIN_VALUE, isBefore ranks it earlier
	 * than any date with a larger year.
	 */
	public static final SimpleDate NO_DATE = new SimpleDate(Integer.MIN_VALUE, -1, -1);

	public static final Creator<SimpleDate> CREATOR = new Creator<SimpleDate>() {
		@Override
		public SimpleDate createFromParcel(Parcel source) {
			return new SimpleDate(source);
		}

		@Override
		public SimpleDate[] newArray(int size) {
			return new SimpleDate[size];
		}
	};

	private static final String US_DOSH_FORMAT = "%4d-%02d-%02d";
	private static final Pattern US_DASH_DATE_PATTERN = Pattern.compile("(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)");

	private static final String RU_DOT_FORMAT = "%02d.%02d.%4d";
	private static final Pattern RU_DOT_DATE_PATTERN = Pattern.compile("(\\d\\d)\\.(\\d\\d)\\.(\\d\\d\\d\\d)");

	private final int year;
	/* 1-based month */
	private final int month;
	private final int day;

	/**
	 * Reads the fields in the order writeToParcel writes them. If one order changes without the
	 * other, the fields get swapped.
	 */
	private SimpleDate(Parcel source) {
		this(source.readInt(), source.readInt(), source.readInt());
	}

	/**
	 * matches() requires the whole string to fit the pattern, so any extra character returns null.
	 * Groups 1, 2 and 3 hold the day, month and year. No range check is done, so "99" is accepted
	 * as a month.
	 */
	public static SimpleDate parseRuDotFormattedDate(String dateString) {
		Matcher matcher = RU_DOT_DATE_PATTERN.matcher(dateString);
		if (matcher.matches()) {
			int year = Integer.parseInt(matcher.group(3));
			/* 1-based month */
			int month = Integer.parseInt(matcher.group(2));
			int day = Integer.parseInt(matcher.group(1));
			return new SimpleDate(year, month, day);
		}
		return null;
	}

	/**
	 * Same as the dot parser, but groups 1, 2 and 3 are the year, month and day.
	 */
	public static SimpleDate parseUsDashFormattedDate(String dateString) {
		Matcher matcher = US_DASH_DATE_PATTERN.matcher(dateString);
		if (matcher.matches()) {
			int year = Integer.parseInt(matcher.group(1));
			int month = Integer.parseInt(matcher.group(2));
			int day = Integer.parseInt(matcher.group(3));
			return new SimpleDate(year, month, day);
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Compares year first, then month, then day only when both are equal. Equal dates return
	 * false, so the test is strictly before.
	 */
	public boolean isBefore(SimpleDate date) {
		if (year < date.year) {
			return true;
		} else if (year == date.year) {
			if (month < date.month) {
				return true;
			} else if (month == date.month) {
				return (day < date.day);
			}
		}
		return false;
	}

	/**
	 * %02d zero-pads the day and month. %4d pads the year with spaces, so a three-digit year gets
	 * a leading space.
	 */
	public String toRuDotDateString() {
		return String.format(RU_DOT_FORMAT, getDay(), getMonth(), getYear());
	}

	public String toUsDashDateString() {
		return String.format(US_DOSH_FORMAT, getYear(), getMonth(), getDay());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor's reads.
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(day);
	}
}
