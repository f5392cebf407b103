/*
 * Feed item of type FINISHED_MATCH carrying its display data and the event id.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public final class FinishedMatchItem extends Item {

    private final FinishedEventItemData data;
    private final int eventId;

    public FinishedMatchItem(@NonNull String id, long time, @NonNull FinishedEventItemData data, int eventId) {
        super(id, ItemType.FINISHED_MATCH, time);
        this.data = data;
        this.eventId = eventId;
    }
}
