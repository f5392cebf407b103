/*
 * Feed item that holds upcoming Mastercard vote data and its event id, under the
 * MASTERCARD_VOTE_SOON view type.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteSoonItemData;

@Data
@EqualsAndHashCode(callSuper = true)
public final class MastercardVoteSoonItem extends Item {

    @NonNull
    private final MastercardVoteSoonItemData data;
    private final int eventId;

    /**
     * Lombok rejects a null id or data with NullPointerException, and two items are equal only
     * when Item's fields, data and eventId all match.
     */
    public MastercardVoteSoonItem(@NonNull String id, long sortKey, @NonNull MastercardVoteSoonItemData data, int eventId) {
        // 5 is the view type of this item
        super(id, ItemType.MASTERCARD_VOTE_SOON, sortKey);
        this.data = data;
        this.eventId = eventId;
    }
}
