/*
 * Data for a division header row: one division name, tagged DIVISION_HEADER so the adapter creates
 * the matching holder.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
final class DivisionHeaderItem extends TeamSelectorItem {

    private final String divisionName;

    public DivisionHeaderItem(final String id, final String divisionName) {
        super(id, ItemType.DIVISION_HEADER);
        this.divisionName = divisionName;
    }
}
