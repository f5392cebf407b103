/*
 * Immutable row holding a game's arena, its city and the names of two main and two linear
 * referees, tagged with the ARENA_AND_REFEREES type. Lombok's @Data generates the getters and
 * toString, and callSuper makes equality also compare the id and type held in Item.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class ArenaAndRefereesItem extends Item {

    private final String arena;
    private final String arenaCity;
    private final String mainReferee1;
    private final String mainReferee2;
    private final String linearReferee1;
    private final String linearReferee2;

    public ArenaAndRefereesItem(long id, String arena, String arenaCity, String mainReferee1,
                                String mainReferee2, String linearReferee1, String linearReferee2) {
        super(id, ItemType.ARENA_AND_REFEREES);
        this.arena = arena;
        this.arenaCity = arenaCity;
        this.mainReferee1 = mainReferee1;
        this.mainReferee2 = mainReferee2;
        this.linearReferee1 = linearReferee1;
        this.linearReferee2 = linearReferee2;
    }

}
