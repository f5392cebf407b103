/*
 * Immutable list item holding two match players and a flag, typed as PLAYERS_PAIR; Lombok
 * generates getters and equality that also compares the superclass fields.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
final class PlayersPairItem extends Item {

    private final MatchPlayer leftPlayer;
    private final MatchPlayer rightPlayer;
    private final boolean isEven;

    public PlayersPairItem(String title, MatchPlayer leftPlayer, MatchPlayer rightPlayer, boolean isEven) {
        super(title, ItemType.PLAYERS_PAIR);

        this.leftPlayer = leftPlayer;
        this.rightPlayer = rightPlayer;
        this.isEven = isEven;
    }
}
