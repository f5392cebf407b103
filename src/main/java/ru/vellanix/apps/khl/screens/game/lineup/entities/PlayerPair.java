/*
 * Couples a left-side and a right-side player; either may be null, as the constructor stores both
 * unchecked.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;

@SuppressWarnings({"WeakerAccess", "unused"})
@Data
public final class PlayerPair {

    private final MatchPlayer leftPlayer;
    private final MatchPlayer rightPlayer;

    public PlayerPair(final MatchPlayer leftPlayer, final MatchPlayer rightPlayer) {
        this.leftPlayer = leftPlayer;
        this.rightPlayer = rightPlayer;
    }
}
