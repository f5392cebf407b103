/*
 * Wraps a tweet as a feed item whose view type comes from its media count, so the adapter can
 * create a holder with the matching number of media slots. Lombok generates getters and equality
 * that also covers FunItem's fields.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import app.feed.TweetItemData;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
final class TweetItem extends FunItem {

    private final TweetItemData data;

    public TweetItem(long id, @NonNull TweetItemData data) {
        super(id, resolveMediaType(data));
        this.data = data;
    }

    /**
     * Gives 0 to 3 media their own types and any larger count TWEET_MEDIA_4; for example, 6 images
     * yield TWEET_MEDIA_4.
     */
    private static FunItemType resolveMediaType(@NonNull TweetItemData item) {
        final int mediaCount = item.getMediaItems().size();
        switch (mediaCount) {
            case 0:
                return FunItemType.TWEET_NO_MEDIA;
            case 1:
                return FunItemType.TWEET_MEDIA_1;
            case 2:
                return FunItemType.TWEET_MEDIA_2;
            case 3:
                return FunItemType.TWEET_MEDIA_3;
            default:
                return FunItemType.TWEET_MEDIA_4;
        }
    }

}
