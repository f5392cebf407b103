/*
 * Models one play-off pairing of two teams, storing the phase, wins, finished flag and series data
 * as text. The scores and games values are semicolon-joined strings, which the getters turn into
 * display text and an array.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class PlayOff implements Serializable {

	/**
	 * This serialVersionUID has the same value as Game's. It only has to stay fixed per class, so
	 * the overlap does not link the two.
	 */
	private static final long serialVersionUID = 8215937444113105068L;
	
	private static final String SPLIT_CONSTANT = ";";
	
	private String id;				
	private String phase;			
	private String teamA;				
	private String teamB;				
	private String teamAWins;		
	private String teamBWins;		
	private String games;				
	private String scores;			
	private String finished;		
	
	/**
	 * Replaces every ";" with " | " for display, so "3:2;1:4" becomes "3:2 | 1:4". scores has no
	 * setter, and a null value throws NullPointerException here.
	 */
	public String getScores() {
		return scores.replace(SPLIT_CONSTANT, " | ");
	}

	public String getId() {
		return id;
	}

	public String getPhase() {
		return phase;
	}

	public String getTeamA() {
		return teamA;
	}

	public String getTeamB() {
		return teamB;
	}

	public String getTeamAWins() {
		return teamAWins;
	}

	public String getTeamBWins() {
		return teamBWins;
	}

	/**
	 * Splits games on ";" into a new array on each call, and String.split drops trailing empty
	 * pieces, so "101;102;" gives two items. A null games throws NullPointerException.
	 */
	public String [] getGames() {
		return games.split(SPLIT_CONSTANT);
	}
	
	public String getFinished() {
		return finished;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public void setTeamA(String teamA) {
		this.teamA = teamA;
	}

	public void setTeamB(String teamB) {
		this.teamB = teamB;
	}

	public void setTeamAWins(String teamAWins) {
		this.teamAWins = teamAWins;
	}

	public void setTeamBWins(String teamBWins) {
		this.teamBWins = teamBWins;
	}

	public void setGames(String games) {
		this.games = games;
	}

	public void setFinished(String finished) {
		this.finished = finished;
	}
	
	
}
