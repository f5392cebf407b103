package ru.vellanix.apps.khl.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

/**
 * A tournament stage (the regular season or the playoff of one season), as listed in the common
 * data.
 */
@Data
@Builder(toBuilder = true)
public class Tournament implements Serializable {

    /**
     * Shared placeholder for "no tournament"; callers compare with it by identity.
     */
    public static final Tournament NO_TOURNAMENT = Tournament.builder().id(-1).build();

    /**
     * Gson maps only "regular" and "playoff"; any other value leaves type null.
     */
    public enum Type {
        @SerializedName("regular")
        REGULAR,

        @SerializedName("playoff")
        PLAYOFF
    }

    private int id;
    private long khlId;
    private String title;
    /** Season name, e.g. "2023/2024". */
    private String season;
    private Type type;
    private boolean percentPointsScored;

    /**
     * Short season name: "2023/2024" becomes "23/24"; other names are returned as they are.
     */
    public String getCutSeason() {
        if (season == null || !season.matches("\\d{4}/\\d{4}")) {
            return season;
        }
        // Takes substrings [2,4) and [7,9): "2023/2024" gives "23" + "/" + "24".
        return season.substring(2, 4) + "/" + season.substring(7, 9);
    }
}
