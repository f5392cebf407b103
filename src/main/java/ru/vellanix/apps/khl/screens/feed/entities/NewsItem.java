/*
 * Feed item that wraps one FeedItem as a news entry, with Lombok getters and equality that
 * includes the inherited Item fields.
 */
package ru.vellanix.apps.khl.screens.feed.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.FeedItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class NewsItem extends Item {
    @NonNull
    private final FeedItem feedItem;

    /**
     * A null id or feedItem fails Lombok's inserted null check.
     */
    public NewsItem(@NonNull String id, long sortKey, @NonNull FeedItem feedItem) {
        // 9 is the view type of this item
        super(id, ItemType.NEWS, sortKey);
        this.feedItem = feedItem;
    }
}
