/*
 * Holds the playoff bracket by stage: lists of quarterfinal, semifinal and final series plus one
 * optional final series, and parcels them for intents. The three lists are created empty and
 * handed out directly by their getters, so callers fill them in place; only the final series has a
 * setter. CurrentPlayoffTable treats the latest non-empty stage as the current one and reads these
 * lists without copying them.
 */
package ru.mirerix.khl.tables;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Title: Плейофф</p>
 * <p>Description: Плейофф</p>
 */

public class Playoffs implements Parcelable
{


    /** четвертьфиналы */
    private ArrayList<PlayoffSeria> quarters = new ArrayList<PlayoffSeria>();
    /** полуфиналы */
    private ArrayList<PlayoffSeria> semies = new ArrayList<PlayoffSeria>();
    /** финалы */
    private ArrayList<PlayoffSeria> finals = new ArrayList<PlayoffSeria>();
    /** финал */
    private PlayoffSeria finalSeria = null;


    public static final Parcelable.Creator<Playoffs> CREATOR = new Parcelable.Creator<Playoffs>() {
        @Override
        public Playoffs createFromParcel(Parcel in) {
            return new Playoffs(in);
        }

        @Override
        public Playoffs[] newArray(int size) {
            return new Playoffs[size];
        }
    };

    public Playoffs()
    {
    }
    private Playoffs(Parcel in)
    {
        readFromParcel(in);
    }


    /** четвертьфиналы */
    public ArrayList<PlayoffSeria> getQuarters()
    {
        return quarters;
    }
    /** полуфиналы */
    public ArrayList<PlayoffSeria> getSemies()
    {
        return semies;
    }

    /** финалы */
    public ArrayList<PlayoffSeria> getFinals()
    {
        return finals;
    }

    /**
     * @return the finalSeria
     */
    public PlayoffSeria getFinalSeria()
    {
        return finalSeria;
    }

    /**
     * @param finalSeria the finalSeria to set
     */
    public void setFinalSeria(PlayoffSeria finalSeria)
    {
        this.finalSeria = finalSeria;
    }

    public void writeToParcel (Parcel out)
    {
        // The final series may be null; Parcel.writeParcelable records a null and readParcelable
        // returns it as null, so an absent final survives the round trip.
        out.writeParcelable(getFinalSeria(), 0);

        // Each list is written as a count followed by its series, in the order finals, semis,
        // quarters.
        out.writeInt(getFinals().size());
        for (Iterator iterator = getFinals().iterator(); iterator.hasNext();) {
            PlayoffSeria newsItem = (PlayoffSeria) iterator.next();
            out.writeParcelable(newsItem, 0);
        }

        out.writeInt(getSemies().size());
        for (Iterator iterator = getSemies().iterator(); iterator.hasNext();) {
            PlayoffSeria newsItem = (PlayoffSeria) iterator.next();
            out.writeParcelable(newsItem, 0);
        }

        out.writeInt(getQuarters().size());
        for (Iterator iterator = getQuarters().iterator(); iterator.hasNext();) {
            PlayoffSeria newsItem = (PlayoffSeria) iterator.next();
            out.writeParcelable(newsItem, 0);
        }
    }

    /**
     * Must mirror writeToParcel exactly: final series first, then finals, semis and quarters, each
     * preceded by its count; any other order would place series in the wrong stage or misread a
     * count.
     */
    public void readFromParcel (Parcel in)
    {
        finalSeria = (PlayoffSeria) in.readParcelable(getClass().getClassLoader());
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            getFinals().add((PlayoffSeria) in.readParcelable(getClass().getClassLoader()));
        }
        size = in.readInt();
        for (int i = 0; i < size; i++) {
            getSemies().add((PlayoffSeria) in.readParcelable(getClass().getClassLoader()));
        }
        size = in.readInt();
        for (int i = 0; i < size; i++) {
            getQuarters().add((PlayoffSeria) in.readParcelable(getClass().getClassLoader()));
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

}
