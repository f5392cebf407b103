/*
 * Feed entry pairing a FeedItem with a Team under the team-news type; equality combines the
 * inherited id and type with both.
 */
package app.feed.items;

import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;

@EqualsAndHashCode(callSuper = true)
@ToString
public final class TeamNewsItem extends Item {

    @NonNull
    private final FeedItem feedItem;

    @NonNull
    private final Team team;

    /**
     * Lombok rejects a null id, feedItem or team with NullPointerException.
     */
    public TeamNewsItem(@NonNull String id, @NonNull FeedItem feedItem, @NonNull Team team) {
        super(id, ItemType.TEAM_NEWS);
        this.feedItem = feedItem;
        this.team = team;
    }

    @NonNull
    public FeedItem getFeedItem() {
        return feedItem;
    }

    @NonNull
    public Team getTeam() {
        return team;
    }
}
