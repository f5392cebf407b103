/*
 * Builds the vote-button list item for a match: its id is always the string form of
 * Long.MIN_VALUE, and it counts as voted whenever the match's voted value is non-null.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.support.annotation.NonNull;

import ru.vellanix.apps.khl.model.mastercard.McMatch;
import ru.vellanix.apps.khl.screens.game.review.entities.VoteButtonItem;

final class ItemFactory {

  private static final long VOTE_BUTTON_ID = Long.MIN_VALUE;

  public static VoteButtonItem createVoteButtonItem(@NonNull McMatch mcMatch) {
    final boolean isVoted = mcMatch.getVoted() != null;
    return new VoteButtonItem(String.valueOf(VOTE_BUTTON_ID), isVoted);
  }
}
