/*
 * Feed item of type 3 for an accepted vote on an event, carrying its display data and integer
 * event id; the constructor throws NullPointerException for a null id or data, and equality
 * includes the base fields.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteAcceptedItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class MastercardVoteAcceptedItem extends Item {

    @NonNull
    private final MastercardVoteAcceptedItemData data;

    private final int eventId;

    public MastercardVoteAcceptedItem(
            @NonNull String id,
            long timestamp,
            @NonNull MastercardVoteAcceptedItemData data,
            int eventId) {
        super(id, 3, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
