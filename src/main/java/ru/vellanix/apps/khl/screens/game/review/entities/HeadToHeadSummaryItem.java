/*
 * Review list item of type HEAD_TO_HEAD_SUMMARY holding a GameItem. With callSuper, two instances
 * are equal only if Item's equals also agrees, not just their game items.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class HeadToHeadSummaryItem extends Item {
    @NonNull
    private final GameItem gameItem;

    public HeadToHeadSummaryItem(@NonNull final String id, @NonNull final GameItem gameItem) {
        super(id, ItemType.HEAD_TO_HEAD_SUMMARY);
        this.gameItem = gameItem;
    }
}
