/*
 * Describes one player's place in a game's lineup: line number and position within the line, team,
 * playing position, player ids, names in two languages and jersey number.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class Lineup implements Serializable {
	private static final long serialVersionUID = 4517275261595793123L;
	
	String gameID;		
	int lineNumber;		
	int linePosition;	
	String team;			
	
	String playing_position;
	
	public String getPlayingPosition() {
		// Turns a missing playing_position into "" rather than null, unlike the other String
		// getters, which return null for unset fields.
		return playing_position == null ? "" : playing_position;
	}

	/**
	 * playerID and uniqueID are ints that are 0 when unset, while GameAction stores the same-named
	 * values as Strings.
	 */
	int playerID;		
	int uniqueID;		
	String playerNameRu;	
	String playerNameEn;	
	String jerseyNumber;	


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	
	public String getGameID() {
		return gameID;
	}
	
	public int getLineNumber() {
		return lineNumber;
	}
	
	public int getLinePosition() {
		return linePosition;
	}
	
	public String getTeam() {
		return team;
	}
	
	public int getPlayerID() {
		return playerID;
	}
	
	public int getUniqueID() {
		return uniqueID;
	}
	
	public String getPlayerNameRu() {
		return playerNameRu;
	}
	
	public String getPlayerNameEn() {
		return playerNameEn;
	}
	
	public String getJerseyNumber() {
		return jerseyNumber;
	}
	
	
	
}
