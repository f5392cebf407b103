package ru.vellanix.apps.khl.model.mastercard;

import java.io.Serializable;

import lombok.Builder;
import lombok.Data;

import yb.JsonName;

@Data
@Builder(toBuilder = true)
public final class McPlayer implements Serializable {

    /**
     * Marks a player with no id; int fields default to zero, so an unset id equals this value.
     */
    public static final int NO_ID = 0;

    public enum Role {
        /**
         * JSON names are lowercase and differ from the constants, so renaming a constant keeps
         * parsing intact but changing a name breaks it.
         */
        @JsonName("goaltender")
        GOALTENDER,
        @JsonName("defensemen")
        DEFENSEMEN,
        @JsonName("forward")
        FORWARD

    }

    private int id;
    private int khlId;
    private String name;
    private Role roleKey;
    private String clubName;
    @JsonName("logo_url")
    private String clubLogo;
    @JsonName("city")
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
     * Filled from either "image_url" or "avatar_url", whichever the JSON carries.
     */
    @JsonName(value = "image_url", alternate = "avatar_url")
    private String imageUrl;
    private McUser fan;
    private McTeam club;
}
