/*
 * Review list item of type CHAMPIONSHIP_SUMMARY wrapping a GameItem. Lombok adds a getter,
 * toString, equals and hashCode that also call Item's, and null checks that reject null arguments.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;
import ru.vellanix.apps.khl.screens.game.shared.entity.GameItem;

@Data
@EqualsAndHashCode(callSuper = true)
public final class ChampionshipSummaryItem extends Item {
    @NonNull
    private final GameItem gameItem;

    public ChampionshipSummaryItem(@NonNull final String id, @NonNull final GameItem gameItem) {
        super(id, ItemType.CHAMPIONSHIP_SUMMARY);
        this.gameItem = gameItem;
    }
}
