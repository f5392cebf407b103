/*
 * Feed item for the vote prompt; its single flag tells the holder whether the vote buttons start
 * out enabled.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
final class VotingItem extends FunItem {

    private final boolean isVotingAllowed;

    public VotingItem(long itemId, boolean votingAllowed) {
        super(itemId, FunItemType.VOTING);
        this.isVotingAllowed = votingAllowed;
    }

}
