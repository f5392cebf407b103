/*
 * One row of the player search list; Lombok adds getters, equals, hashCode and toString over all
 * six fields
 */
package ru.vellanix.apps.khl.screens.search;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Team;

@ToString
@EqualsAndHashCode
@Getter
final class PlayerItem {
    /**
     * The adapter uses this as the stable RecyclerView id and as the identity for list diffing
     */
    private final long   id;
    private final int    playerId;
    private final String name;
    private final int    number;
    private final String image;
    private final Team   team;

    public PlayerItem(long id, int playerId, String name, int number, String image, Team team) {
        this.id = id;
        this.playerId = playerId;
        this.name = name;
        this.number = number;
        this.image = image;
        this.team = team;
    }
}
