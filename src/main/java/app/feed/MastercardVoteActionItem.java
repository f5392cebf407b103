/*
 * Feed item of type 4 holding vote action data and an event id; unlike its sibling items the class
 * is not final, so subclasses inherit the Lombok equality that also compares base fields.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.screens.calendar2.MastercardVoteActionItemData;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public class MastercardVoteActionItem extends Item {

    @NonNull
    private final MastercardVoteActionItemData data;

    private final int eventId;

    public MastercardVoteActionItem(
            @NonNull String id,
            long timestamp,
            @NonNull MastercardVoteActionItemData data,
            int eventId) {
        super(id, 4, timestamp);
        this.data = data;
        this.eventId = eventId;
    }

}
