/*
 * Feed item of type 0 for an upcoming match, holding its display data and integer event id; a null
 * id or data makes the constructor throw a NullPointerException.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.SoonEventItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class SoonMatchItem extends Item {

    @NonNull
    private final SoonEventItemData data;

    private final int eventId;

    public SoonMatchItem(
            @NonNull String id,
            long timestamp,
            @NonNull SoonEventItemData data,
            int eventId) {
        super(id, 0, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
