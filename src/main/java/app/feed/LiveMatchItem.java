/*
 * Feed item of type 1 for a match in progress, holding its live display data and integer event id;
 * a null id or data is rejected by Lombok checks in the constructor.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.LiveEventItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class LiveMatchItem extends Item {

    @NonNull
    private final LiveEventItemData data;

    private final int eventId;

    public LiveMatchItem(
            @NonNull String id,
            long timestamp,
            @NonNull LiveEventItemData data,
            int eventId) {
        super(id, 1, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
