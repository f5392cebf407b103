/*
 * Binds the vote widget's child views into the matching fields of a VoteView. bind looks up ten
 * views by resource id and assigns them, casting where the field type is narrower than View.
 * unbind clears the same fields, so bind must run before the fields are read and unbind only after
 * the view is done with them.
 */
package ru.vellanix.apps.khl.screens.game.fun;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.FontTextView;

public class VoteView$$ViewBinder<T extends VoteView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    Object innerSourceView = source;
    view = finder.findRequiredView(innerSourceView, R.id.vote_layout, "field 'mVoteLayout'");
    target.mVoteLayout = view;
    view = finder.findRequiredView(innerSourceView, R.id.vote_left, "field 'mLeftVoteButton'");
    target.mLeftVoteButton = finder.castView(view, R.id.vote_left, "field 'mLeftVoteButton'");
    view = finder.findRequiredView(innerSourceView, R.id.vote_right, "field 'mRightVoteButton'");
    target.mRightVoteButton = finder.castView(view, R.id.vote_right, "field 'mRightVoteButton'");
    view = finder.findRequiredView(innerSourceView, R.id.result_layout, "field 'mResultLayout'");
    target.mResultLayout = view;
    view = finder.findRequiredView(innerSourceView, R.id.progress_view, "field 'mVoteProgressView'");
    target.mVoteProgressView = finder.castView(view, R.id.progress_view, "field 'mVoteProgressView'");
    view = finder.findRequiredView(innerSourceView, R.id.left_team_vote_percent, "field 'mLeftVotePercentTextView'");
    target.mLeftVotePercentTextView = finder.castView(view, R.id.left_team_vote_percent, "field 'mLeftVotePercentTextView'");
    view = finder.findRequiredView(innerSourceView, R.id.right_team_vote_percent, "field 'mRightVotePercentTextView'");
    target.mRightVotePercentTextView = finder.castView(view, R.id.right_team_vote_percent, "field 'mRightVotePercentTextView'");
    view = finder.findRequiredView(innerSourceView, R.id.vote_count, "field 'mVoteCountTextView'");
    target.mVoteCountTextView = finder.castView(view, R.id.vote_count, "field 'mVoteCountTextView'");
    view = finder.findRequiredView(innerSourceView, R.id.left_thumbs_up, "field 'mLeftThumbsUpView'");
    target.mLeftThumbsUpView = view;
    view = finder.findRequiredView(innerSourceView, R.id.right_thumbs_up, "field 'mRightThumbsUpView'");
    target.mRightThumbsUpView = view;
  }

  @Override
  public void unbind(T target) {
    target.mVoteLayout = null;
    target.mLeftVoteButton = null;
    target.mRightVoteButton = null;
    target.mResultLayout = null;
    target.mVoteProgressView = null;
    target.mLeftVotePercentTextView = null;
    target.mRightVotePercentTextView = null;
    target.mVoteCountTextView = null;
    target.mLeftThumbsUpView = null;
    target.mRightThumbsUpView = null;
  }
}
