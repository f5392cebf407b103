/*
 * Holds one player in a match (id, name, shirt number and photo string), with Lombok getters,
 * equals, hashCode and toString over all four final fields.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal", "unused"})
@Data
public final class MatchPlayer {

    private final int playerId;
    private final String name;
    private final int shirtNumber;
    private final String photo;

    public MatchPlayer(final int id, final String name, final int shirtrNumber, final String photo) {
        this.playerId = id;
        this.name = name;
        this.shirtNumber = shirtrNumber;
        this.photo = photo;
    }
}
