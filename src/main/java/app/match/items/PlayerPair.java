/*
 * Pairs one player from each side; equality compares both players by value, and either may be
 * null.
 */
package app.match.items;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public final class PlayerPair {

    @Getter
    private final MatchPlayer leftPlayer;

    @Getter
    private final MatchPlayer rightPlayer;

    public PlayerPair(MatchPlayer leftPlayer, MatchPlayer rightPlayer) {
        this.leftPlayer = leftPlayer;
        this.rightPlayer = rightPlayer;
    }
}
