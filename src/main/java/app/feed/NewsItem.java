/*
 * Feed item of type 9 wrapping a FeedItem; construction fails with a NullPointerException when the
 * id or the wrapped item is null.
 */
package app.feed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;

import ru.vellanix.apps.khl.model.FeedItem;

@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
public final class NewsItem extends Item {

    @NonNull
    private final FeedItem feedItem;

    public NewsItem(@NonNull String id, long timestamp, @NonNull FeedItem feedItem) {
        super(id, 9, timestamp);
        this.feedItem = feedItem;
    }

}
