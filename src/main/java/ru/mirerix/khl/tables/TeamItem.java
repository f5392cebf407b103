package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A team in a game or a playoff series. Name, logo and scores start empty, since the parsers
 * append text pieces to them.
 */
public class TeamItem implements Parcelable {
	/**
	 * Logo file names are appended to this base.
	 */
	private static final String LOGO_URL = "http://app.example/images/teams/";

	private String id;
	/**
	 * Empty rather than null, so the parsers can append text pieces to them.
	 */
	private String name = "";
	private String logo = "";
	private String scores = "";
	private String conference;
	private String pos;

	public TeamItem() {
	}

	/**
	 * Same field order as writeToParcel. Keep the two in step.
	 */
	private TeamItem(Parcel in) {
		id = in.readString();
		name = in.readString();
		logo = in.readString();
		scores = in.readString();
		conference = in.readString();
		pos = in.readString();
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * The logo image URL; null when there is no logo file name.
	 */
	public String getLogoPath() {
		// Example: logo "a.png" gives LOGO_URL + "a.png". A null or empty logo gives null, so the
		// caller can skip loading an image.
		return logo == null || logo.length() == 0 ? null : LOGO_URL + logo;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public void setConference(String conference) {
		this.conference = conference;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeString(name);
		out.writeString(logo);
		out.writeString(scores);
		out.writeString(conference);
		out.writeString(pos);
	}

	public static final Parcelable.Creator<TeamItem> CREATOR = new Parcelable.Creator<TeamItem>() {
		public TeamItem createFromParcel(Parcel in) {
			return new TeamItem(in);
		}

		public TeamItem[] newArray(int size) {
			return new TeamItem[size];
		}
	};
}
