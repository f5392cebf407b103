/*
 * List item of the PLAYERS_PAIR type that holds the voting info of two players.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode(callSuper = true)
final class PlayersPairVoting extends VotingListItem {
    private final PlayerVotingInfo firstPlayer;
    private final PlayerVotingInfo secondPlayer;
    /**
     * Marks the pair as a whole. Each PlayerVotingInfo also carries its own selected flag, and
     * equality compares both of these together with the VotingListItem fields.
     */
    private final boolean selected;

    public PlayersPairVoting(String id,
                             PlayerVotingInfo firstPlayer,
                             PlayerVotingInfo secondPlayer,
                             boolean selected) {

        super(id, VotingItemType.PLAYERS_PAIR);
        this.firstPlayer = firstPlayer;
        this.secondPlayer = secondPlayer;
        this.selected = selected;
    }
}
