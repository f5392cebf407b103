/*
 * Feed entry of type WINNERS describing a team (name, location, logo), a fan and a player. Both
 * photos may be null, and every other string is required.
 */
package app.feed2;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@EqualsAndHashCode(callSuper = true)
@Getter
public final class WinnersItem extends Item {

    @NonNull
    private final String teamName;
    @NonNull
    private final String teamLocation;
    @NonNull
    private final String teamLogo;

    @NonNull
    private final String fanName;
    // may be null
    private final String fanPhoto;

    @NonNull
    private final String playerName;
    // may be null
    private final String playerPhoto;

    public WinnersItem(long id, @NonNull String teamName, @NonNull String teamLocation,
            @NonNull String teamLogo, @NonNull String fanName, String fanPhoto,
            @NonNull String playerName, String playerPhoto) {
        super(id, ItemType.WINNERS);

        this.teamName = teamName;
        this.teamLocation = teamLocation;
        this.teamLogo = teamLogo;

        this.fanName = fanName;
        this.fanPhoto = fanPhoto;

        this.playerName = playerName;
        this.playerPhoto = playerPhoto;
    }
}
