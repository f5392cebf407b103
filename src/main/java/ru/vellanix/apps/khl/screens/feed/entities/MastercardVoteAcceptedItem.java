/*
 * Feed item of type MASTERCARD_VOTE_ACCEPTED carrying its display data and event id; Lombok's
 * equals and hashCode also compare Item's id, type and time.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteAcceptedItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardVoteAcceptedItem extends Item {

    private final MastercardVoteAcceptedItemData data;
    private final int eventId;

    /**
     * A null id or data throws NullPointerException from Lombok's inserted check.
     */
    public MastercardVoteAcceptedItem(@NonNull String id, long time, @NonNull MastercardVoteAcceptedItemData data,
                                      int eventId) {
        super(id, ItemType.MASTERCARD_VOTE_ACCEPTED, time);
        this.data = data;
        this.eventId = eventId;
    }
}
