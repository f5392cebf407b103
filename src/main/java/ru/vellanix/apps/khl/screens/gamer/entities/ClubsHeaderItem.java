/*
 * Row model holding one StatItem under the STAT_ITEM view type; Lombok builds equals and hashCode
 * from statItem together with the id and type from Item.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.StatItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class ClubsHeaderItem extends Item {

    private final StatItem statItem;

    public ClubsHeaderItem(String id, StatItem statItem) {
        super(id, ItemType.STAT_ITEM);
        this.statItem = statItem;
    }
}
