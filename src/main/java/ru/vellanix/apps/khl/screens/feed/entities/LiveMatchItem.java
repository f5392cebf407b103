/*
 * Feed item of type LIVE_MATCH carrying its live display data and the event id.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.LiveEventItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public final class LiveMatchItem extends Item {

    private final LiveEventItemData data;
    private final int eventId;

    /**
     * id and data are null-checked by Lombok; eventId is primitive.
     */
    public LiveMatchItem(@NonNull String id, long time, @NonNull LiveEventItemData data, int eventId) {
        super(id, ItemType.LIVE_MATCH, time);
        this.data = data;
        this.eventId = eventId;
    }
}
