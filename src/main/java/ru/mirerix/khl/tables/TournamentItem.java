package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Tournament item in the tournaments list; start and end are "yyyy-MM-dd" dates as received.
 */
public class TournamentItem implements Parcelable {
	private String id;
	private String name;
	private String season;
	private String start;
	private String end;
	private boolean isRegular;
	private boolean isCurrent;

	public TournamentItem() {
	}

	/**
	 * Same field order as writeToParcel. The booleans travel as 1 or 0 ints.
	 */
	private TournamentItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		season = in.readString();
		start = in.readString();
		end = in.readString();
		isRegular = in.readInt() == 1;
		isCurrent = in.readInt() == 1;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public boolean isRegular() {
		return isRegular;
	}

	public void setRegular(boolean isRegular) {
		this.isRegular = isRegular;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	/**
	 * The start date in milliseconds; 0 when it is missing or not a "yyyy-MM-dd" date.
	 */
	public long getStartMs() {
		try {
			// Parsed as midnight in the default time zone. The format is lenient and ignores
			// trailing text, so "2014-13-01" rolls to January 2015 and "2014-09-04x" still parses.
			return start == null ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(start).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * The list shows the tournament by its name.
	 */
	@Override
	public String toString() {
		// Returns null when no name was set.
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(season);
		out.writeString(start);
		out.writeString(end);
		out.writeInt(isRegular ? 1 : 0);
		out.writeInt(isCurrent ? 1 : 0);
	}

	public static final Parcelable.Creator<TournamentItem> CREATOR = new Parcelable.Creator<TournamentItem>() {
		public TournamentItem createFromParcel(Parcel in) {
			return new TournamentItem(in);
		}

		public TournamentItem[] newArray(int size) {
			return new TournamentItem[size];
		}
	};
}
