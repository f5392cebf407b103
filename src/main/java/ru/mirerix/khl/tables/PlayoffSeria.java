/*
 * Holds one playoff series, made up of its two teams, whether it belongs to the west conference,
 * and its games, and carries them across intents as a Parcelable. Win counts are read from each
 * team's scores string, not counted from the games list.
 */
package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * <p>Title: Серия плейофф</p>
 * <p>Description: Плейофф серия</p>
 */

public class PlayoffSeria implements Parcelable
{

    /** первая команда */
    private TeamItem firstTeam = new TeamItem();
    /** вторая команда */
    private TeamItem secondTeam = new TeamItem();
    /** серия западной конференции */
    private boolean west = false;
    /** игры */
    private ArrayList<GameItem> games = new ArrayList<GameItem>();


    public static final Parcelable.Creator<PlayoffSeria> CREATOR = new Parcelable.Creator<PlayoffSeria>() {
        @Override
        public PlayoffSeria createFromParcel(Parcel in) {
            return new PlayoffSeria(in);
        }

        @Override
        public PlayoffSeria[] newArray(int size) {
            return new PlayoffSeria[size];
        }
    };

    public PlayoffSeria()
    {
    }

    private PlayoffSeria(Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * @return the firstTeam
     */
    public TeamItem getFirstTeam()
    {
        return firstTeam;
    }

    /**
     * @return the secondTeam
     */
    public TeamItem getSecondTeam()
    {
        return secondTeam;
    }

    /**
     * @param west the west to set
     */
    public void setWest(boolean west)
    {
        this.west = west;
    }

    /**
     * @return the west
     */
    public boolean isWest()
    {
        return west;
    }

    /**
     * @return the games
     */
    public ArrayList<GameItem> getGames()
    {
        return games;
    }


    public void writeToParcel (Parcel out)
    {
        out.writeParcelable (firstTeam, 0);
        out.writeParcelable (secondTeam, 0);
        out.writeInt(west ? 1 : 0);

        // Games are written count-first so readFromParcel knows how many to read back.
        out.writeInt(games.size());
        for (int i=0;i<games.size();i++)
            out.writeParcelable(games.get(i), 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes: two teams, the west flag as 1 or 0, then
     * the counted games; games are appended to the existing list.
     */
    public void readFromParcel (Parcel in)
    {
        firstTeam = (TeamItem) in.readParcelable(getClass().getClassLoader());
        secondTeam = (TeamItem) in.readParcelable(getClass().getClassLoader());
        west = in.readInt()==1;
        int size = in.readInt();
        for (int i=0;i<size;i++)
        {
            GameItem item = in.readParcelable(getClass().getClassLoader());
            games.add(item);
        }

    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        writeToParcel(dest);
    }

    public int getFirtsWins()
    {
        // A null or empty scores string counts as 0 wins; otherwise it is parsed as a decimal
        // integer, so "3" gives 3, and non-numeric text throws NumberFormatException.
        return TextUtils.isEmpty(firstTeam.getScores()) ? 0 : Integer.parseInt(firstTeam.getScores());
    }

    public int getSecondWins()
    {
        return TextUtils.isEmpty(secondTeam.getScores()) ? 0 : Integer.parseInt(secondTeam.getScores());
    }

}
