/*
 * ButterKnife binding for the voting result row. The constructor looks up the progress bar, the
 * two thumbs-up views, the two percent labels and the vote count in the source view and stores
 * them in the holder's fields. unbind sets those fields back to null.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class VotingResultViewHolder_ViewBinding implements Unbinder {
  private VotingResultViewHolder target;

  public VotingResultViewHolder_ViewBinding(VotingResultViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing or the view
    // has the wrong class.
    target.mProgress = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgress'", ProgressBar.class);
    target.mLeftThumbUp = butterknife.internal.Utils.findRequiredView(source, R.id.left_thumbs_up, "field 'mLeftThumbUp'");
    target.mRightThumbUp = butterknife.internal.Utils.findRequiredView(source, R.id.right_thumbs_up, "field 'mRightThumbUp'");
    target.mLeftTeamPercentTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.left_team_vote_percent, "field 'mLeftTeamPercentTextView'", TextView.class);
    target.mRightTeamPercentTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.right_team_vote_percent, "field 'mRightTeamPercentTextView'", TextView.class);
    target.mTotalVotesTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vote_count, "field 'mTotalVotesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    VotingResultViewHolder target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call fails at the check above.
    this.target = null;

    target.mProgress = null;
    target.mLeftThumbUp = null;
    target.mRightThumbUp = null;
    target.mLeftTeamPercentTextView = null;
    target.mRightTeamPercentTextView = null;
    target.mTotalVotesTextView = null;
  }
}
