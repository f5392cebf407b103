/*
 * Feed item for a tweet that keeps the source Tweet and a TweetItemData built from it, with the
 * item type picked from 10 to 14 by attached media count.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import ru.vellanix.apps.khl.model.Tweet;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class TweetItem extends Item {

    @Getter
    private final TweetItemData data;

    @Getter
    private final Tweet original;

    public TweetItem(String id, long timestamp, Tweet tweet) {
        // mediaCategory must be static because Java allows no instance calls in super arguments; a
        // null tweet throws NullPointerException there.
        super(id, mediaCategory(tweet), timestamp);
        this.data = new TweetItemData(tweet);
        this.original = tweet;
    }

    // Item type 10..14 depending on the number of attached media (four or more share 14)
    private static int mediaCategory(Tweet tweet) {
        // A missing meta or media array counts as zero, so null meta gives type 10 and three media
        // give 13.
        final int count = tweet.getMeta() != null && tweet.getMeta().getMedia() != null
                ? tweet.getMeta().getMedia().length
                : 0;

        if (count == 0) {
            return 10;
        } else if (count == 1) {
            return 11;
        } else if (count == 2) {
            return 12;
        } else if (count == 3) {
            return 13;
        } else {
            return 14;
        }
    }

}
