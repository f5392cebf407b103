/*
 * An audio track (commentary) of a broadcast, identified by id and title, that can be passed
 * between Android components as a Parcelable or stored through Serializable; getDefault supplies
 * the main track when a broadcast lists none.
 */
package ru.vellanix.apps.khl.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import lombok.Data;

/**
 * One audio track (commentary) of a broadcast.
 */
@Data
public final class AudioTrack implements Serializable, Parcelable {

    private static final String DEFAULT_ID = "main";

    public static final Creator<AudioTrack> CREATOR = new Creator<AudioTrack>() {
        @Override
        public AudioTrack createFromParcel(Parcel source) {
            // Reads id then title, the same order writeToParcel writes them; changing the order on
            // either side would swap the two fields.
            return new AudioTrack(source.readString(), source.readString());
        }

        @Override
        public AudioTrack[] newArray(int size) {
            return new AudioTrack[size];
        }
    };

    private final String id;
    private final String title;

    /**
     * The main track, offered when a broadcast lists none.
     */
    public static AudioTrack getDefault() {
        return new AudioTrack(DEFAULT_ID, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }
}
