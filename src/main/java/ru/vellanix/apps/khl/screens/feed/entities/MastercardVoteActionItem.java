/*
 * Feed item that pairs Mastercard vote action data with the id of the event it belongs to, under
 * the MASTERCARD_VOTE_ACTION view type.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteActionItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public class MastercardVoteActionItem extends Item {

    @NonNull
    private final MastercardVoteActionItemData data;
    private final int eventId;

    /**
     * Lombok null-checks id and data right after the super call, and equality compares Item's
     * fields plus data and eventId.
     */
    public MastercardVoteActionItem(@NonNull String id, long sortKey, @NonNull MastercardVoteActionItemData data, int eventId) {
        // 4 is the view type of this item
        super(id, ItemType.MASTERCARD_VOTE_ACTION, sortKey);
        this.data = data;
        this.eventId = eventId;
    }
}
