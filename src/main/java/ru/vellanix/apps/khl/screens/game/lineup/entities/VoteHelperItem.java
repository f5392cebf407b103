/*
 * List item recording whether the vote was already cast.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Equality ignores the id passed to Item and compares only voted.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Getter
public final class VoteHelperItem extends Item {

    private final boolean voted;

    public VoteHelperItem(final long id, final boolean voted) {
        super(id, ItemType.VOTE_HELPER);
        this.voted = voted;
    }
}
