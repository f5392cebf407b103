/*
 * Feed item that carries the data for an upcoming match plus its event id, with Lombok equality
 * that includes Item's fields.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public final class SoonMatchItem extends Item {

    @NonNull
    private final SoonEventItemData data;
    private final int eventId;

    /**
     * Lombok null-checks id and data; eventId is stored as given.
     */
    public SoonMatchItem(@NonNull String id, long sortKey, @NonNull SoonEventItemData data, int eventId) {
        // 0 is the view type of this item
        super(id, ItemType.SOON_MATCH, sortKey);
        this.data = data;
        this.eventId = eventId;
    }
}
