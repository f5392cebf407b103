/*
 * A list item of type VOTE_BUTTON that records whether a vote is already cast; equality also
 * compares the superclass fields.
 */
package ru.vellanix.apps.khl.screens.game.review.entities;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NonNull;

@Data
@EqualsAndHashCode(callSuper = true)
public final class VoteButtonItem extends Item {

    private final boolean voted;

    public VoteButtonItem(@NonNull String id, boolean voted) {
        super(id, ItemType.VOTE_BUTTON);
        this.voted = voted;
    }
}
