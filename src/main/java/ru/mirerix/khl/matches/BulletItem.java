/*
 * Holds the display values for one side of one shootout round. BulletRaw fills it, and the bullets
 * screen reads it back. Every value is kept as a string, scores included.
 */
package ru.mirerix.khl.matches;

public class BulletItem {
	/**
	 * Left-hand score shown on the row. For the first item of a round it comes from the previous
	 * round's tally, and for the second from this round's "Score".
	 */
	private String score1;
	private String player;
	private String playerType;
	private String score2;
	private String keeper;
		
	public void setScore1(String name) {
		score1 = name;
	}
	public String getScore1() {
		return score1;
	}
	public void setPlayer(String name) {
		player = name;
	}
	public String getPlayer() {
		return player;
	}
	public void setPlayerType(String type) {
		playerType = type;
	}
	public String getPlayerType() {
		return playerType;
	}
	public void setScore2(String name) {
		score2 = name;
	}
	public String getScore2() {
		return score2;
	}
	public void setKeeper(String name) {
		keeper = name;
	}
	public String getKeeper() {
		return keeper;
	}
	
}
