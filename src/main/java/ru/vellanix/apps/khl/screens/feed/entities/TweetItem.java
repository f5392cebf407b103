package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import ru.vellanix.apps.khl.model.Tweet;

@Data
@EqualsAndHashCode(callSuper = true)
public final class TweetItem extends Item {
    private final TweetItemData data;
    private final Tweet original;

    public TweetItem(String id, long sortKey, Tweet original) {
        // Type is computed from original before data is built, so a null original fails here.
        super(id, getItemType(original), sortKey);
        this.data = new TweetItemData(original);
        this.original = original;
    }


    // View type depends on the number of attached media
    private static int getItemType(Tweet original) {
        // Missing meta or media counts as zero media; four or more all share TWEET_MEDIA_4, e.g. 7
        // attachments give TWEET_MEDIA_4.
        int mediaCount = original.getMeta() != null && original.getMeta().getMedia() != null ?
                original.getMeta().getMedia().length : 0;
        if (mediaCount == 0) {
            return ItemType.TWEET_NO_MEDIA;
        } else if (mediaCount == 1) {
            return ItemType.TWEET_MEDIA_1;
        } else if (mediaCount == 2) {
            return ItemType.TWEET_MEDIA_2;
        } else if (mediaCount == 3) {
            return ItemType.TWEET_MEDIA_3;
        } else {
            return ItemType.TWEET_MEDIA_4;
        }
    }
}
