/*
 * Row model with the section title that StatHeaderHolder.bind shows; its type is fixed to
 * STAT_HEADER.
 */
package ru.vellanix.apps.khl.screens.gamer.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public final class StatisticsHeaderItem extends Item {

    private final String title;

    public StatisticsHeaderItem(String id, String title) {
        super(id, ItemType.STAT_HEADER);
        this.title = title;
    }
}
