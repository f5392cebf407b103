/*
 * Feed item holding each team's vote tally and the user's own choice, if any; Lombok adds getters
 * and equality that also covers FunItem's fields.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
final class VotingResultItem extends FunItem {

    private final int votesForTeamA;
    private final int votesForTeamB;

    private final UserVote userVote;

    public VotingResultItem(long itemId, int votesForTeamA, int votesForTeamB, UserVote userVote) {
        super(itemId, FunItemType.VOTING_RESULT);
        this.votesForTeamA = votesForTeamA;
        this.votesForTeamB = votesForTeamB;
        this.userVote = userVote;
    }

    /**
     * NONE marks a user who has not voted.
     */
    enum UserVote {
        NONE, TEAM_A, TEAM_B
    }
}
