/*
 * Goals-summary feed entry wrapping one GameItem; equality and hashing combine the inherited id
 * and type with the game.
 */
package app.feed.items;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * сводка по голам
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class GoalsSummaryItem extends Item {

    @NonNull
    private final GameItem gameItem;

    /**
     * Lombok inserts null checks, so a null id or gameItem throws NullPointerException.
     */
    public GoalsSummaryItem(@NonNull String id, @NonNull GameItem gameItem) {
        super(id, ItemType.GOALS_SUMMARY);
        this.gameItem = gameItem;
    }

    @NonNull
    public GameItem getGameItem() {
        return gameItem;
    }
}
