package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Title: Игра</p>
 * <p>Description: Одна игра в программе матчей</p>
 */

public class GameItem implements Parcelable {
    /**
     * Not referenced by any code in this class.
     */
    private static final int END_MAIN = 1;

    /** id */
    private String id = "";
    /** первая команда */
    private TeamItem team1;
    /** вторая команда */
    private TeamItem team2;
    /** дата */
    private String date = "";
    /** статус */
    private String status = "";
    /** номер */
    private String number = "";
    /** идентификатор турнира*/
    private String tournamentId = "";
    /**судья*/
    private String judge = "";
    /**судья2*/
    private String judge1 = "";
    /**счет*/
	private String scoresStr = "";
	/** ссылка на протокол */
	private String protocol = "";
	/** окончание матча */
	private String matchEnd = "";


    public static final Parcelable.Creator<GameItem> CREATOR = new Parcelable.Creator<GameItem>() {
        @Override
        public GameItem createFromParcel(Parcel in) {
            return new GameItem(in);
        }

        @Override
        public GameItem[] newArray(int size) {
            return new GameItem[size];
        }
    };

    public GameItem() {}

    private GameItem(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * The field order here must match readFromParcel exactly, because Parcel is positional.
     */
    public void writeToParcel (Parcel out)
    {
        out.writeString(getId());
        out.writeParcelable(team1, 0);
        out.writeParcelable(team2, 0);
        out.writeString(date);
        out.writeString(status);
        out.writeString(number);
        out.writeString(tournamentId);
        out.writeString(judge);
        out.writeString(judge1);

        out.writeString(scoresStr);
        out.writeString(protocol);
        out.writeString(matchEnd);
    }

    public void readFromParcel (Parcel in)
    {
        setId(in.readString());
        team1 = (TeamItem) in.readParcelable(getClass().getClassLoader());
        team2 = (TeamItem) in.readParcelable(getClass().getClassLoader());
        date = in.readString();
        status = in.readString();
        number = in.readString();
        tournamentId = in.readString();
        judge = in.readString();
        judge1 = in.readString();

        scoresStr = in.readString();
        protocol = in.readString();
        matchEnd = in.readString();
    }



    public int describeContents ()
    {
        return 0;
    }

    public void writeToParcel (Parcel dest, int flags)
    {
        writeToParcel(dest);
    }

    /**
     * @param team1 the team1 to set
     */
    public void setTeam1(TeamItem team1) {
        this.team1 = team1;
    }

    /**
     * @return the first team
     */
    public TeamItem getFirstTeam() {
        return team1;
    }

    /**
     * @param team2 the team2 to set
     */
    public void setTeam2(TeamItem team2) {
        this.team2 = team2;
    }

    /**
     * @return the second team
     */
    public TeamItem getSecondTeam() {
        return team2;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /*день*/
    public String getDateOnly() {
    	// Assumes a date string of the form "yyyy-MM-dd HH:mm...". A non-null string shorter than
    	// 10 characters throws StringIndexOutOfBoundsException.
    	return date!=null ? date.substring(0, 10) : "";
    }
    /*время*/
    public String getTimeOnly() {
    	// Takes characters 11 to 15, for example "19:30" from "2012-03-01 19:30:00". A string
    	// shorter than 16 characters throws here.
    	return date!=null ? date.substring(11, 16) : "";
    }
    /*час*/
    public String getHours() {
    	String hours = "";
    	// The catch swallows both a too-short time and an exception from getTimeOnly, and returns
    	// "" in either case.
    	try {
    		hours = getTimeOnly().substring(0, 2);
    	} catch (Exception e) {}
    	return hours;
    }
    /*минуты*/
    public String getMinutes() {
    	String minutes = "";
    	try {
    		minutes = getTimeOnly().substring(3, 5);
       	} catch (Exception e) {}
    	return minutes;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return the status
     */
    public int getStatusInt() {
        // Returns 0 for a null or non-numeric status, so "0" and an invalid status look the same.
        int val =0;
        try
        {
            val = Integer.parseInt(getStatus());
        } catch (Exception e)
        {
        }

        return val;
    }

    /**
     * @param number the number to set
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * @param tournamentId the tournamentId to set
     */
    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    /**
     * @return the tournamentId
     */
    public String getTournamentId() {
        return tournamentId;
    }

    /**
     * @param judge the judge to set
     */
    public void setJudge(String judge) {
        this.judge = judge;
    }

    /**
     * @return the judge
     */
    public String getJudge() {
        return judge;
    }

    /**
     * @param judge1 the judge1 to set
     */
    public void setJudge1(String judge1) {
        this.judge1 = judge1;
    }

    /**
     * @return the judge1
     */
    public String getJudge1() {
        return judge1;
    }

    /**
     * @param scoresStr the scoresStr to set
     */
    public void setScoresStr(String scoresStr) {
        this.scoresStr = scoresStr;
    }

    /**
     * @return the scoresStr
     */
    public String getScoresStr() {
        return scoresStr;
    }

    /**
     * @param protocol the protocol to set
     */
    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * @return the protocol
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * @param matchEnd the matchEnd to set
     */
    public void setMatchEnd(String matchEnd) {
        this.matchEnd = matchEnd;
    }

    /**
     * @return the matchEnd
     */
    public String getMatchEnd() {
        return matchEnd;
    }
    
    
    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }    
}
