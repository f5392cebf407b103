/*
 * Immutable list entry holding an arena name, its city, two main and two linear referee names,
 * tagged ARENA_AND_REFEREES through the parent constructor. Lombok's @Value supplies getters and
 * toString, and equality compares all six strings plus the parent's id and type.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class ArenaAndRefereesItem extends ListItem {

    private final String arena;

    private final String arenaCity;

    private final String mainReferee1;

    private final String mainReferee2;

    private final String linearReferee1;

    private final String linearReferee2;

    public ArenaAndRefereesItem(long itemId, String arena, String arenaCity, String mainReferee1, String mainReferee2, String linearReferee1, String linearReferee2) {
        super(itemId, ItemType.ARENA_AND_REFEREES);
        this.arena = arena;
        this.arenaCity = arenaCity;
        this.mainReferee1 = mainReferee1;
        this.mainReferee2 = mainReferee2;
        this.linearReferee1 = linearReferee1;
        this.linearReferee2 = linearReferee2;
    }
}
