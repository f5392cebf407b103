/*
 * Holds one player's identity and statistics as strings, plus a PlayerType, so that a line-up can
 * carry them and getPhotoPath can build the photo address. It can cross between Android components
 * as a Parcelable. writeToParcel writes the 30 strings and then the type's ordinal. The private
 * Parcel constructor reads them back in exactly that order, and CREATOR calls that constructor.
 * Parcel reading has no field names, so the two sequences must stay in step: a field added,
 * removed or moved in one must change in the other at the same place.
 */
package ru.mirerix.khl.matches;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A player of a match line-up with the player's statistics. The text fields start empty, since
 * the parser appends text pieces to them.
 */
public class PlayerItem implements Parcelable {
	/**
	 * Base that getPhotoPath puts in front of the photo file name, so the photo field holds only
	 * the file name.
	 */
	private static final String PHOTO_URL = "http://app.example/images/players/";
	private String id = "";
	private String teamId = "";
	private String photo = "";
	private String number = "";
	private String name = "";
	private String clubName = "";
	private String birthDate = "";
	private String height = "";
	private String weight = "";
	private String gamesPlayed = "";
	private String goals = "";
	private String passes = "";
	private String points = "";
	private String plusminus = "";
	private String penaltyTime = "";
	private String goalsMost = "";
	private String goalsLeast = "";
	private String goalsWin = "";
	private String bulletDecisive = "";
	private String shotOnGoal = "";
	private String shotOnGoalPct = "";
	private String shotOnGoalAvg = "";
	private String dropping = "";
	private String droppingWin = "";
	private String averageTime = "";
	private String averageChanges = "";
	private String goalAllowed = "";
	private String saves = "";
	private String savePercentage = "";
	private String goalAgainstAverage = "";
	/**
	 * The type crosses a parcel as its ordinal, so reading back assumes both ends see the
	 * PlayerType constants in the same order. Inserting or reordering constants changes which type
	 * an index means.
	 */
	private PlayerType type = PlayerType.any;

	/**
	 * Leaves every field at its default, so values not filled by setters read as "" and the type
	 * reads as PlayerType.any.
	 */
	public PlayerItem() {
	}

	/**
	 * Reads the values in the order writeToParcel wrote them. A field written as null comes back
	 * as null, not as the "" default.
	 */
	private PlayerItem(Parcel in) {
		id = in.readString();
		teamId = in.readString();
		photo = in.readString();
		number = in.readString();
		name = in.readString();
		clubName = in.readString();
		birthDate = in.readString();
		height = in.readString();
		weight = in.readString();
		gamesPlayed = in.readString();
		goals = in.readString();
		passes = in.readString();
		points = in.readString();
		plusminus = in.readString();
		penaltyTime = in.readString();
		goalsMost = in.readString();
		goalsLeast = in.readString();
		goalsWin = in.readString();
		bulletDecisive = in.readString();
		shotOnGoal = in.readString();
		shotOnGoalPct = in.readString();
		shotOnGoalAvg = in.readString();
		dropping = in.readString();
		droppingWin = in.readString();
		averageTime = in.readString();
		averageChanges = in.readString();
		goalAllowed = in.readString();
		saves = in.readString();
		savePercentage = in.readString();
		goalAgainstAverage = in.readString();
		// The ordinal indexes values(). An int outside 0..values().length-1 throws
		// ArrayIndexOutOfBoundsException.
		type = PlayerType.values()[in.readInt()];
	}

	public String getId() {
		return id;
	}

	/**
	 * Like every setter here, stores the value as given and replaces the old one. A null is
	 * accepted and then returned by the getter.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClubName() {
		return clubName;
	}

	public void setClubName(String clubName) {
		this.clubName = clubName;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getGamesPlayed() {
		return gamesPlayed;
	}

	public void setGamesPlayed(String gamesPlayed) {
		this.gamesPlayed = gamesPlayed;
	}

	public String getGoals() {
		return goals;
	}

	public void setGoals(String goals) {
		this.goals = goals;
	}

	public String getPasses() {
		return passes;
	}

	public void setPasses(String passes) {
		this.passes = passes;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getPlusminus() {
		return plusminus;
	}

	public void setPlusminus(String plusminus) {
		this.plusminus = plusminus;
	}

	public String getPenaltyTime() {
		return penaltyTime;
	}

	public void setPenaltyTime(String penaltyTime) {
		this.penaltyTime = penaltyTime;
	}

	public String getGoalsMost() {
		return goalsMost;
	}

	public void setGoalsMost(String goalsMost) {
		this.goalsMost = goalsMost;
	}

	public String getGoalsLeast() {
		return goalsLeast;
	}

	public void setGoalsLeast(String goalsLeast) {
		this.goalsLeast = goalsLeast;
	}

	public String getGoalsWin() {
		return goalsWin;
	}

	public void setGoalsWin(String goalsWin) {
		this.goalsWin = goalsWin;
	}

	public String getBulletDecisive() {
		return bulletDecisive;
	}

	public void setBulletDecisive(String bulletDecisive) {
		this.bulletDecisive = bulletDecisive;
	}

	public String getShotOnGoal() {
		return shotOnGoal;
	}

	public void setShotOnGoal(String shotOnGoal) {
		this.shotOnGoal = shotOnGoal;
	}

	public String getShotOnGoalPct() {
		return shotOnGoalPct;
	}

	public void setShotOnGoalPct(String shotOnGoalPct) {
		this.shotOnGoalPct = shotOnGoalPct;
	}

	public String getShotOnGoalAvg() {
		return shotOnGoalAvg;
	}

	public void setShotOnGoalAvg(String shotOnGoalAvg) {
		this.shotOnGoalAvg = shotOnGoalAvg;
	}

	public String getDropping() {
		return dropping;
	}

	public void setDropping(String dropping) {
		this.dropping = dropping;
	}

	public String getDroppingWin() {
		return droppingWin;
	}

	public void setDroppingWin(String droppingWin) {
		this.droppingWin = droppingWin;
	}

	public String getAverageTime() {
		return averageTime;
	}

	public void setAverageTime(String averageTime) {
		this.averageTime = averageTime;
	}

	public String getAverageChanges() {
		return averageChanges;
	}

	public void setAverageChanges(String averageChanges) {
		this.averageChanges = averageChanges;
	}

	public String getGoalAllowed() {
		return goalAllowed;
	}

	public void setGoalAllowed(String goalAllowed) {
		this.goalAllowed = goalAllowed;
	}

	public String getSaves() {
		return saves;
	}

	public void setSaves(String saves) {
		this.saves = saves;
	}

	public String getSavePercentage() {
		return savePercentage;
	}

	public void setSavePercentage(String savePercentage) {
		this.savePercentage = savePercentage;
	}

	public String getGoalAgainstAverage() {
		return goalAgainstAverage;
	}

	public void setGoalAgainstAverage(String goalAgainstAverage) {
		this.goalAgainstAverage = goalAgainstAverage;
	}

	public PlayerType getType() {
		return type;
	}

	public void setType(PlayerType type) {
		this.type = type;
	}

	/**
	 * The photo URL; null when there is no photo file name.
	 */
	public String getPhotoPath() {
		// Both null and "" give null, so a caller only needs one check before loading an image.
		// For example, photo "17.jpg" gives PHOTO_URL + "17.jpg".
		return photo == null || photo.length() == 0 ? null : PHOTO_URL + photo;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags apply.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Must stay in the order the Parcel constructor reads; each writeString here matches one
		// readString there.
		out.writeString(id);
		out.writeString(teamId);
		out.writeString(photo);
		out.writeString(number);
		out.writeString(name);
		out.writeString(clubName);
		out.writeString(birthDate);
		out.writeString(height);
		out.writeString(weight);
		out.writeString(gamesPlayed);
		out.writeString(goals);
		out.writeString(passes);
		out.writeString(points);
		out.writeString(plusminus);
		out.writeString(penaltyTime);
		out.writeString(goalsMost);
		out.writeString(goalsLeast);
		out.writeString(goalsWin);
		out.writeString(bulletDecisive);
		out.writeString(shotOnGoal);
		out.writeString(shotOnGoalPct);
		out.writeString(shotOnGoalAvg);
		out.writeString(dropping);
		out.writeString(droppingWin);
		out.writeString(averageTime);
		out.writeString(averageChanges);
		out.writeString(goalAllowed);
		out.writeString(saves);
		out.writeString(savePercentage);
		out.writeString(goalAgainstAverage);
		// The type goes last as one int after the 30 strings. A null type throws
		// NullPointerException here.
		out.writeInt(type.ordinal());
	}

	/**
	 * Parcelable requires a public static CREATOR field. The platform uses createFromParcel to
	 * rebuild a PlayerItem and newArray to allocate typed arrays.
	 */
	public static final Parcelable.Creator<PlayerItem> CREATOR = new Parcelable.Creator<PlayerItem>() {
		public PlayerItem createFromParcel(Parcel in) {
			return new PlayerItem(in);
		}

		public PlayerItem[] newArray(int size) {
			return new PlayerItem[size];
		}
	};
}
