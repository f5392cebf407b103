/*
 * Review list item of type GOALS_SUMMARY around a GameItem. Lombok rejects a null id or game item
 * at construction and derives equality from both Item and gameItem.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class GoalsSummaryItem extends Item {
    @NonNull
    private final GameItem gameItem;

    public GoalsSummaryItem(@NonNull final String id, @NonNull final GameItem gameItem) {
        super(id, ItemType.GOALS_SUMMARY);
        this.gameItem = gameItem;
    }
}
