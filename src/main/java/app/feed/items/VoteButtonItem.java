package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * Row with the vote button; voted tells whether the user has already voted.
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class VoteButtonItem extends Item {

    private final boolean voted;

    /**
     * Only the id is null-checked; voted is a primitive and always has a value.
     */
    public VoteButtonItem(@NonNull String id, boolean voted) {
        super(id, ItemType.VOTE_BUTTON);
        this.voted = voted;
    }

    public boolean isVoted() {
        return voted;
    }
}
