/*
 * Holds the data for one conference header row, which is a conference name plus up to two division
 * names shown side by side. It is tagged CONFERENCE_HEADER so the adapter creates the matching
 * holder.
 */
package ru.vellanix.apps.khl.screens.teamselector;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

@Getter
@EqualsAndHashCode(callSuper = true)
final class ConferenceHeaderItem extends TeamSelectorItem {

    private final String conferenceName;

    private final String division1Name;

    /**
     * Null when this header covers a lone last division, because the builder found no partner
     * division for it.
     */
    private final String division2Name;

    public ConferenceHeaderItem(@NonNull final String id,
                                final String conferenceName,
                                final String division1Name,
                                final String division2Name) {
        super(id, ItemType.CONFERENCE_HEADER);
        this.conferenceName = conferenceName;
        this.division1Name = division1Name;
        this.division2Name = division2Name;
    }
}
