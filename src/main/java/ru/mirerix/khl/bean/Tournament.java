/*
 * Holds one tournament's id, names and logos in two languages, season text, and int start, end,
 * playoff and current values.
 */
package ru.mirerix.khl.bean;

/**
 * Unlike Game and Team, this class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class Tournament {
	private String tournamentID;
	private String eventNameEn;
	private String eventNameRu;
	private String logoEn;
	private String logoRu;
	/**
	 * startDate and endDate are ints that are 0 when unset. Their setters store any value, with no
	 * ordering check between the two.
	 */
	private int startDate;
	private int endDate;
	private String season;
	private int playoff;
	private int current;
	public String getTournamentID() {
		return tournamentID;
	}
	public void setTournamentID(String tournamentID) {
		this.tournamentID = tournamentID;
	}
	public String getEventNameEn() {
		return eventNameEn;
	}
	public void setEventNameEn(String eventNameEn) {
		this.eventNameEn = eventNameEn;
	}
	public String getEventNameRu() {
		return eventNameRu;
	}
	public void setEventNameRu(String eventNameRu) {
		this.eventNameRu = eventNameRu;
	}
	public int getStartDate() {
		return startDate;
	}
	public void setStartDate(int startDate) {
		this.startDate = startDate;
	}
	public int getEndDate() {
		return endDate;
	}
	public void setEndDate(int endDate) {
		this.endDate = endDate;
	}
	public String getSeason() {
		return season;
	}
	public void setSeason(String season) {
		this.season = season;
	}
	public int getPlayoff() {
		return playoff;
	}
	public void setPlayoff(int playoff) {
		this.playoff = playoff;
	}
	public int getCurrent() {
		return current;
	}
	public void setCurrent(int current) {
		this.current = current;
	}
	/**
	 * logoEn and logoRu have getters but no setters. Only reflection can supply these private
	 * fields, and otherwise they return null.
	 */
	public String getLogoEn() {
		return logoEn;
	}
	public String getLogoRu() {
		return logoRu;
	}
}
