/*
 * Holds one record tied to a game, period, team and player, with its type, three action codes,
 * time and player names, all as Strings read through getters only.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class GameAction implements Serializable {
	private static final long serialVersionUID = 6293922949634003827L;
	/**
	 * Fields are package-private and have no setters. Values come from code in ru.mirerix.khl.bean
	 * or from reflection, and every field stays null until filled.
	 */
	String gameID;
	String period;
	String team;
	/**
	 * playerID is a String here but an int in Lineup, so matching an action to a lineup entry
	 * needs Integer.parseInt or String.valueOf.
	 */
	String playerID;
	
	String type;
	String actionCode1;
	String actionCode2;
	String actionCode3;
	
	String time;
	String uniqueID;
	
	String playerNameRu;
	String playerNameEn;
	String jerseyNumber;
	
	
	public String getGameID() {
		return gameID;
	}

	
	public String getPeriod() {
		return period;
	}

	
	public String getTeam() {
		return team;
	}

	
	public String getPlayerID() {
		return playerID;
	}
	

	
	public String getType() {
		return type;
	}
	
	public String getActionCode1() {
		return actionCode1;
	}
	
	public String getActionCode2() {
		return actionCode2;
	}
	
	public String getActionCode3() {
		return actionCode3;
	}

	
	public String getTime() {
		return time;
	}

	
	public String getUniqueID() {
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
