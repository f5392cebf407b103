/*
 * Holds one player's data, mapped to and from JSON by Gson, with Lombok accessors, equality and a
 * builder whose toBuilder copies an instance for changed variants.
 */
package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

import com.google.gson.annotations.SerializedName;

@Data
@Builder(toBuilder = true)
public final class McPlayer implements Serializable {

    /**
     * Equals the default of the int id, so a player built without an id matches it.
     */
    public static final int NO_ID = 0;

    public enum Role {
        /**
         * Gson reads and writes each constant by these lowercase keys instead of its name.
         */
        @SerializedName("goaltender")
        GOALTENDER,
        @SerializedName("defensemen")
        DEFENSEMEN,
        @SerializedName("forward")
        FORWARD

    }

    private int id;
    private int khlId;
    private String name;
    private Role roleKey;
    private String clubName;
    @SerializedName("logo_url")
    private String clubLogo;
    @SerializedName("city")
    private String clubCity;
    private int clubKhlId;
    private boolean voted;
    private int shirtNumber;
    private int votes;
    private int ratingSeries;
    private int rating;
    private int rank;
    private int totalPlayers;
    /**
     * Gson reads either key into this field but always writes image_url.
     */
    @SerializedName(value = "image_url", alternate = "avatar_url")
    private String imageUrl;
    private McUser fan;
    private McTeam club;
}
