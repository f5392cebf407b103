package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Card asking the user to vote, with the number of matches open for voting; item type 21. It has
 * no time of its own.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class VoteAgitationItem extends Item {

    private final int availableMatches;

    /**
     * Passes item type 21 and a time of 0, since the card has none.
     */
    public VoteAgitationItem(String id, int availableMatches) {
        super(id, 21, 0);
        this.availableMatches = availableMatches;
    }
}
