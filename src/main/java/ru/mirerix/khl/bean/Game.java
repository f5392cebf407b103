/*
 * Holds the data for one game: the two teams and their scores as text, an int time value,
 * tournament, progress and period fields, and media links. Gson's SerializedName maps the JSON key
 * "khltv_id" onto khlTvId. The class is Serializable, so whole instances can go through Java
 * serialization, and every field is a String or an int that travels with it.
 */
package ru.mirerix.khl.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Game implements Serializable {
	private static final long serialVersionUID = 8215937444113105068L;
	
	/**
	 * These six fields and khlTvId have getters but no setters, and they are private. Only
	 * reflection can give them values, such as Gson filling fields or Java deserialization;
	 * otherwise they stay null.
	 */
	private String progressText;
	private String homeSog;
	private String guestSog;
	private String homeFow;
	private String guestFow;
	private String arena;
	
	/**
	 * Static accessor that returns the serialVersionUID constant. Changing that constant makes
	 * Game objects serialized earlier fail to read back, with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getProgressText() {
		return progressText;
	}
	public String getHomeSog() {
		return homeSog;
	}
	public String getGuestSog() {
		return guestSog;
	}
	public String getHomeFow() {
		return homeFow;
	}
	public String getGuestFow() {
		return guestFow;
	}
	
	public String getArena() {
		return arena;
	}
	private String gameID;
	/**
	 * dateTime is the only int field and is 0 when no value was set. The scores are Strings, so
	 * any arithmetic on them needs parsing first.
	 */
	private int dateTime;
	private String gameNumber;
	private String guestTeam;
	private String guestTeamScore;
	private String homeTeam;
	private String homeTeamScore;
	private String tournamentID;
	private String progress;
	/**
	 * Without this annotation Gson would look for a JSON key named khlTvId. Renaming the Java
	 * field keeps the mapping as long as the annotation stays.
	 */
	@SerializedName("khltv_id")
	private String khlTvId;
	
	private String progressDesc;
	private String periodScore;
	private String highlights;
	private String liveStreamURL;
	

	public String getGameID() {
		return gameID;
	}
	public void setGameID(String gameID) {
		this.gameID = gameID;
	}
	public int getDateTime() {
		return dateTime;
	}
	public void setDateTime(int dateTime) {
		this.dateTime = dateTime;
	}
	public String getGameNumber() {
		return gameNumber;
	}
	public void setGameNumber(String gameNumber) {
		this.gameNumber = gameNumber;
	}
	public String getGuestTeam() {
		return guestTeam;
	}
	public void setGuestTeam(String guestTeam) {
		this.guestTeam = guestTeam;
	}
	public String getGuestTeamScore() {
		return guestTeamScore;
	}
	public void setGuestTeamScore(String guestTeamScore) {
		this.guestTeamScore = guestTeamScore;
	}
	public String getHomeTeam() {
		return homeTeam;
	}
	public void setHomeTeam(String homeTeam) {
		this.homeTeam = homeTeam;
	}
	public String getHomeTeamScore() {
		return homeTeamScore;
	}
	public void setHomeTeamScore(String homeTeamScore) {
		this.homeTeamScore = homeTeamScore;
	}
	public String getTournamentID() {
		return tournamentID;
	}
	public void setTournamentID(String tournamentID) {
		this.tournamentID = tournamentID;
	}
	public String getProgress() {
		return progress;
	}
	public String getProgressDesc() {
		return progressDesc;
	}
	public String getPeriodScore() {
		return periodScore;
	}
	public String getHighlights() {
		return highlights;
	}
	public String getLiveStreamURL() {
		return liveStreamURL;
	}
	public String getKhlTvId() {
		return khlTvId;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public void setProgressDesc(String progressDesc) {
		this.progressDesc = progressDesc;
	}
	public void setPeriodScore(String periodScore) {
		this.periodScore = periodScore;
	}
	public void setHighlights(String highlights) {
		this.highlights = highlights;
	}
	public void setLiveStreamURL(String liveStreamURL) {
		this.liveStreamURL = liveStreamURL;
	}
	
	
	
}
