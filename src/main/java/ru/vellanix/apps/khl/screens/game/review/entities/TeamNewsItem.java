/*
 * TEAM_NEWS entry pairing one FeedItem with a Team; equality covers id, type, feed item and team.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.model.FeedItem;
import ru.vellanix.apps.khl.model.Team;

@Data
@EqualsAndHashCode(callSuper = true)
public final class TeamNewsItem extends Item {

    @NonNull
    private final FeedItem feedItem;
    @NonNull
    private final Team team;

    /**
     * Any null argument throws NullPointerException from Lombok's parameter check.
     */
    public TeamNewsItem(@NonNull String id, @NonNull FeedItem feedItem, @NonNull Team team) {
        super(id, ItemType.TEAM_NEWS);
        this.feedItem = feedItem;
        this.team = team;
    }
}
