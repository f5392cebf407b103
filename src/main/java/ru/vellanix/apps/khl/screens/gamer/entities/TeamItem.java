/*
 * Immutable list entry for one team. It passes its string id to Item with type code 4 and stores a
 * numeric team id plus name, logo, location and seasons strings, which are read through getters.
 * Lombok generates toString, and equals/hashCode that also include Item's state.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class TeamItem extends Item {
    private final int teamId;
    private final String name;
    private final String logo;
    private final String location;
    private final String seasons;

    public TeamItem(final String id, final int teamId, final String name, final String logo, final String location, final String seasons) {
        // Type code 4 marks team entries; the sibling entries here use 3, 5, 6 and 8.
        super(id, 4);
        this.teamId = teamId;
        this.name = name;
        this.logo = logo;
        this.location = location;
        this.seasons = seasons;
    }

    public String getLocation() {
        return this.location;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public String getSeasons() {
        return this.seasons;
    }

    public int getTeamId() {
        return this.teamId;
    }
}
