/*
 * Review list item of type GAME_ANNOUNCE wrapping a GameItem. It differs from the other GameItem
 * wrappers only in the ItemType it passes to Item.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class GameAnnounceItem extends Item {
    @NonNull
    private final GameItem gameItem;

    public GameAnnounceItem(@NonNull final String id, @NonNull final GameItem gameItem) {
        super(id, ItemType.GAME_ANNOUNCE);
        this.gameItem = gameItem;
    }
}
