/*
 * Feed entry of the championship-summary type wrapping one GameItem; equality and hashing combine
 * the inherited id and type with the game.
 */
package app.feed.items;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * информация по турнирной таблице
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class ChampionshipSummaryItem extends Item {

    @NonNull
    private final GameItem gameItem;

    /**
     * Lombok's inserted checks throw NullPointerException for a null id or gameItem.
     */
    public ChampionshipSummaryItem(@NonNull String id, @NonNull GameItem gameItem) {
        super(id, ItemType.CHAMPIONSHIP_SUMMARY);
        this.gameItem = gameItem;
    }

    @NonNull
    public GameItem getGameItem() {
        return gameItem;
    }
}
