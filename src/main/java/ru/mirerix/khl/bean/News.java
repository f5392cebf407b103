package ru.mirerix.khl.bean;

import java.io.Serializable;

/**
 * News item as the server sends it; the date is in seconds since the epoch.
 */
public class News implements Serializable {
	/**
	 * A fixed UID keeps serialized items readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before making a Date.
	 */
	private long date;
	private String title;
	private String text;
	private String url;
	private String imageUrl;
	private String tournamentID;

	public String getId() {
		return id;
	}
	public long getDate() {
		return date;
	}
	public String getTitle() {
		return title;
	}
	public String getText() {
		return text;
	}
	public String getUrl() {
		return url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getTournamentID() {
		return tournamentID;
	}
}
