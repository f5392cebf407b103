/*
 * Playoff-summary feed entry wrapping one PlayoffPairHolder; since the holder compares by
 * reference, two items are equal only when they share the same holder instance.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class PlayoffSummaryItem extends Item {

    /**
     * информация по парам плей-офф
     */
    @NonNull
    private final app.feed.items.PlayoffPairHolder playoffPairHolder;

    /**
     * A null id or holder throws NullPointerException; the holder's own id is separate from this
     * item's id.
     */
    public PlayoffSummaryItem(@NonNull String id, @NonNull app.feed.items.PlayoffPairHolder playoffPairHolder) {
        super(id, ItemType.PLAYOFF_SUMMARY);
        this.playoffPairHolder = playoffPairHolder;
    }

    @NonNull
    public app.feed.items.PlayoffPairHolder getPlayoffPairHolder() {
        return playoffPairHolder;
    }
}
