/*
 * Feed entry of the game-announce type wrapping one GameItem; equals and hashCode compare the
 * inherited id and type plus the game.
 */
package app.feed.items;

import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import lombok.ToString;

/**
 * анонс игры
 */
@EqualsAndHashCode(callSuper = true)
@ToString
public final class GameAnnounceItem extends Item {

    @NonNull
    private final GameItem gameItem;

    /**
     * A null id or gameItem throws NullPointerException.
     */
    public GameAnnounceItem(@NonNull String id, @NonNull GameItem gameItem) {
        super(id, ItemType.GAME_ANNOUNCE);
        this.gameItem = gameItem;
    }

    @NonNull
    public GameItem getGameItem() {
        return gameItem;
    }
}
