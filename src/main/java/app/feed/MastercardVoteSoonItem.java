/*
 * Feed item of type 5 for an upcoming vote, with its display data and event id; id and data must
 * be non-null, and two items are equal only when base and own fields all match.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteSoonItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class MastercardVoteSoonItem extends Item {

    @NonNull
    private final MastercardVoteSoonItemData data;

    private final int eventId;

    public MastercardVoteSoonItem(
            @NonNull String id,
            long timestamp,
            @NonNull MastercardVoteSoonItemData data,
            int eventId) {
        super(id, 5, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
