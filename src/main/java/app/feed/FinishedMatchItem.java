/*
 * Feed item of type 2 for a finished match, holding its display data and integer event id; Lombok
 * adds null checks on id and data, and equality also compares the base id, type and time.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.FinishedEventItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class FinishedMatchItem extends Item {

    @NonNull
    private final FinishedEventItemData data;

    private final int eventId;

    public FinishedMatchItem(
            @NonNull String id,
            long timestamp,
            @NonNull FinishedEventItemData data,
            int eventId) {
        super(id, 2, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
