/*
 * Holds one timed text comment for a game, with its ids kept as Strings and exposed through
 * getters only.
 */
package ru.mirerix.khl.bean;

import java.io.Serializable;

public class GameComment implements Serializable {

	private static final long serialVersionUID = -5956207025312352639L;

     /**
      * With private fields and no setters, only reflection or Java deserialization can fill these
      * values.
      */
     private String gameId;              // "2158",
     private String commentId;           // "1259",
     private String time;                // "3:03",
     private String text;                // "* Начало третьего периода.",
     private String uniqueID;           // "875005"
	
	public String getGameId() {
		return gameId;
	}


	
	
	public String getCommentId() {
		return commentId;
	}


	
	
	public String getTime() {
		return time;
	}


	
	
	public String getText() {
		return text;
	}


	
	
	public String getUniqueID() {
		return uniqueID;
	}


	
	
}
