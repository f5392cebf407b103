/*
 * Item of type VOTE_BUTTON carrying a final voted flag, so showing a new vote state requires
 * building a new item.
 */
package ru.vellanix.apps.khl.screens.game.lineup.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
@SuppressWarnings("WeakerAccess")
public final class VoteButtonItem extends Item {

    private final boolean voted;

    public VoteButtonItem(final long id, final boolean voted) {
        super(id, ItemType.VOTE_BUTTON);
        this.voted = voted;
    }
}
