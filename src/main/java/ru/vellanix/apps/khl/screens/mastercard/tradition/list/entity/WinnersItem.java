/*
 * Carries the team, fan and player details shown on one winners row, always under the WINNERS
 * type. Equality covers the inherited id and type plus all seven strings.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.list.entity;

import androidx.annotation.Nullable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
public final class WinnersItem extends Item {

    @NonNull private final String teamName;
    @NonNull private final String teamLocation;
    @NonNull private final String teamLogo;
    @NonNull private final String fanName;
    @Nullable private final String fanPhoto;
    @NonNull private final String playerName;
    @Nullable private final String playerPhoto;

    /**
     * The NonNull here is Lombok's, which inserts null checks on those parameters. A null team
     * name, location, logo, fan name or player name throws NullPointerException when the item is
     * built, so only the two photo values may be null.
     */
    public WinnersItem(
            long id,
            @NonNull String teamName,
            @NonNull String teamLocation,
            @NonNull String teamLogo,
            @NonNull String fanName,
            @Nullable String fanPhoto,
            @NonNull String playerName,
            @Nullable String playerPhoto) {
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
