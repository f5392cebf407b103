/*
 * ButterKnife binding that looks up the two vote buttons by id when it is built and clears them on
 * unbind; a second unbind throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VotingView_ViewBinding implements Unbinder {
  private VotingView target;

  public VotingView_ViewBinding(VotingView target, View source) {
    this.target = target;

    // A missing id or wrong view class fails here with an exception naming the field.
    target.mLeftVoteButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vote_left, "field 'mLeftVoteButton'", ImageButton.class);
    target.mRightVoteButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vote_right, "field 'mRightVoteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    VotingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftVoteButton = null;
    target.mRightVoteButton = null;
  }
}
