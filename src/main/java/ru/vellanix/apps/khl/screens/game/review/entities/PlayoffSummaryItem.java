/*
 * Review entry of type PLAYOFF_SUMMARY wrapping one PlayoffPairHolder; equality compares id, type
 * and the holder.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class PlayoffSummaryItem extends Item {

    @NonNull
    private final PlayoffPairHolder playoffPairHolder;

    public PlayoffSummaryItem(@NonNull String id, @NonNull PlayoffPairHolder playoffPairHolder) {
        super(id, ItemType.PLAYOFF_SUMMARY);
        this.playoffPairHolder = playoffPairHolder;
    }

}
