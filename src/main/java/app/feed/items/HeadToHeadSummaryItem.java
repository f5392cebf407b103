/*
 * Head-to-head feed entry wrapping one GameItem; equality and hashing combine the inherited id and
 * type with the game.
 */
package app.feed.items;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * информация по очным встречам
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class HeadToHeadSummaryItem extends Item {

    @NonNull
    private final GameItem gameItem;

    /**
     * A null id or gameItem throws NullPointerException from Lombok's inserted checks.
     */
    public HeadToHeadSummaryItem(@NonNull String id, @NonNull GameItem gameItem) {
        super(id, ItemType.HEAD_TO_HEAD_SUMMARY);
        this.gameItem = gameItem;
    }

    @NonNull
    public GameItem getGameItem() {
        return gameItem;
    }
}
