package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Team item in table
 *
 */
public class TableTeamItem implements Parcelable {
	private String id;
	private String name;
	private String pos;
	private String gameCount;
	private String wins;
	private String winsOT;
	private String winsSO;
	private String loses;
	private String losesOT;
	private String losesSO;
	private String goals;
	private String scores;
	private boolean isWest;
	private Division division; 
	
	/**
	 * Initializing team item
	 * 
	 * @param name name of the team
	 * @param gameCount count of the games
	 * @param wins wins count
	 * @param winsOT wins OT count
	 * @param winsSO wins SO count
	 * @param loses loses count
	 * @param losesOT loses OT count
	 * @param losesSO loses SO count
	 * @param goals goals
	 * @param scores scores
	 */
	public TableTeamItem(String name,
			String gameCount, String wins, String winsOT, String winsSO,
			String loses, String losesOT, String losesSO, String goals,
			String scores) {
		// Values are kept as strings exactly as received; nothing here parses or checks them.
		super();
		this.name = name;
		this.gameCount = gameCount;
		this.wins = wins;
		this.winsOT = winsOT;
		this.winsSO = winsSO;
		this.loses = loses;
		this.losesOT = losesOT;
		this.losesSO = losesSO;
		this.goals = goals;
		this.scores = scores;
	}

	/**
	 * Set ID
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Get ID
	 * 
	 * @return
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * Set west conference
	 * 
	 * @param isWest west or east
	 */
	public void setWest(boolean isWest) {
		this.isWest = isWest;
	}
	
	/**
	 * Is the team in the west conference
	 * 
	 * @return
	 */
	public boolean isWest() {
		return this.isWest;
	}	
	
	/**
	 * Set name
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get name
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Set game count
	 * 
	 * @param gameCount
	 */
	public void setGameCount(String gameCount) {
		this.gameCount = gameCount;
	}

	/**
	 * Get game count
	 * 
	 * @return
	 */
	public String getGameCount() {
		return gameCount;
	}

	/**
	 * Set wins
	 * 
	 * @param wins
	 */
	public void setWins(String wins) {
		this.wins = wins;
	}

	/**
	 * Get wins
	 * 
	 * @return
	 */
	public String getWins() {
		return wins;
	}

	/**
	 * Set wins OT
	 * 
	 * @param winsOT
	 */
	public void setWinsOT(String winsOT) {
		this.winsOT = winsOT;
	}

	/**
	 * Get wins OT
	 * 
	 * @return
	 */
	public String getWinsOT() {
		return winsOT;
	}

	/**
	 * Set wins SO
	 * 
	 * @param winsSO
	 */
	public void setWinsSO(String winsSO) {
		this.winsSO = winsSO;
	}

	/**
	 * Get wins SO
	 * 
	 * @return
	 */
	public String getWinsSO() {
		return winsSO;
	}

	/**
	 * Set loses
	 * 
	 * @param loses
	 */
	public void setLoses(String loses) {
		this.loses = loses;
	}

	/**
	 * Get loses
	 * 
	 * @return
	 */
	public String getLoses() {
		return loses;
	}

	/**
	 * Set loses OT
	 * 
	 * @param losesOT
	 */
	public void setLosesOT(String losesOT) {
		this.losesOT = losesOT;
	}

	/**
	 * Get loses OT
	 * 
	 * @return
	 */
	public String getLosesOT() {
		return losesOT;
	}
	
	/**
	 * Set loses SO
	 * 
	 * @param losesSO
	 */
	public void setLosesSO(String losesSO) {
		this.losesSO = losesSO;
	}
	
	/**
	 * Get loses SO
	 * 
	 * @return
	 */
	public String getLosesSO() {
		return losesSO;
	}
	
	/**
	 * Set goals
	 * 
	 * @param goals
	 */
	public void setGoals(String goals) {
		this.goals = goals;
	}
	
	/**
	 * Get goals
	 * 
	 * @return
	 */
	public String getGoals() {
		return goals;
	}
	
	/**
	 * Set scores
	 * 
	 * @param scores
	 */
	public void setScores(String scores) {
		this.scores = scores;
	}

	/**
	 * Get scores
	 * 
	 * @return
	 */
	public String getScores() {
		return scores;
	}
	
	/**
	 * Set position in the table
	 * 
	 * @param pos
	 */
	public void setPos(String pos) {
		this.pos = pos;
	}
	
	/**
	 * Get position in the table
	 * 
	 * @return
	 */
	public String getPos() {
		return pos;
	}
	
	public TableTeamItem() {
		
	}
	
	/**
	 * Used only by CREATOR, so every unparcelled item goes through readFromParcel.
	 */
	private TableTeamItem(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * The write order must match readFromParcel field by field. Adding, removing or reordering a
	 * field on one side only shifts every later value. The conference flag travels as an int, 1
	 * for west.
	 */
	public void writeToParcel(Parcel out) {
		out.writeString(id);
		out.writeInt(isWest ? 1 : 0);
		out.writeString(name);
		out.writeString(gameCount);
		out.writeString(wins);
		out.writeString(winsOT);
		out.writeString(winsSO);
		out.writeString(loses);
		out.writeString(losesOT);
		out.writeString(losesSO);
		out.writeString(goals);
		out.writeString(scores);
		out.writeString(pos);
		out.writeSerializable(division);
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Any int other than 1 reads back as east.
	 */
	public void readFromParcel(Parcel in) {
		id = in.readString();
		isWest = in.readInt() == 1;
		name = in.readString();
		gameCount = in.readString();
		wins = in.readString();
		winsOT = in.readString();
		winsSO = in.readString();
		loses = in.readString();
		losesOT = in.readString();
		losesSO = in.readString();
		goals = in.readString();
		scores = in.readString();
		pos = in.readString();
		division = (Division) in.readSerializable();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flags are ignored; both parcel paths share one layout.
		writeToParcel(dest);
	}
	
	/**
	 * Required by Parcelable so the item can be passed as an Intent extra.
	 */
	public static final Parcelable.Creator<TableTeamItem> CREATOR = new Parcelable.Creator<TableTeamItem>() {
		public TableTeamItem createFromParcel(Parcel in) {
		    return new TableTeamItem(in);
		}
	
		public TableTeamItem[] newArray(int size) {
		    return new TableTeamItem[size];
		}
	};

	/**
	 * Set division of the team
	 * 
	 * @param division
	 */
	public void setDivision(Division division) {
		this.division = division;
	}
	
	/**
	 * Set division of the team from string by getting division enum type
	 * 
	 * @param division
	 */
	public void setDivision(String division) {
		// Matches by substring in order, so the first prefix found wins. A null argument throws
		// NullPointerException. Any other text, including an empty one, falls through to Bobrov.
		if (division.indexOf("Чер") >=0) {
			setDivision(Division.Chernyshev);
		} else if (division.indexOf("Тар") >=0) {
			setDivision(Division.Tarasov);
		} else if (division.indexOf("Хар") >=0) {
			setDivision(Division.Harlamov);
		} else {
			setDivision(Division.Bobrov);
		}
	}

	/**
	 * Get division of the team
	 * 
	 * @return
	 */
	public Division getDivision() {
		return division;
	}
}
