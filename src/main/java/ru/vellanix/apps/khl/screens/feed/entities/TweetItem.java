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
        // Missing meta or media counts as zero media; four or more all share type 14, e.g. 7
        // attachments gives 14.
        int mediaCount = original.getMeta() != null && original.getMeta().getMedia() != null ?
                original.getMeta().getMedia().length : 0;
        if (mediaCount == 0) {
            return 10;
        } else if (mediaCount == 1) {
            return 11;
        } else if (mediaCount == 2) {
            return 12;
        } else if (mediaCount == 3) {
            return 13;
        } else {
            return 14;
        }
    }
}
