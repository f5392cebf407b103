/*
 * Immutable list entry whose only state is the voted flag, tagged VOTE_BUTTON; equality also
 * compares the parent's id and type.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Value;

@Value
@EqualsAndHashCode(callSuper = true)
public class VoteButtonItem extends ListItem {

    private final boolean voted;

    public VoteButtonItem(long itemId, boolean voted) {
        super(itemId, ItemType.VOTE_BUTTON);
        this.voted = voted;
    }
}
