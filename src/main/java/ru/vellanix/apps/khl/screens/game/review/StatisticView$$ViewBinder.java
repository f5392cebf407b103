/*
 * Connects the nine statistic widgets of a StatisticView to the views found under fixed resource
 * ids, and clears them again. bind looks up each view in source and casts it to the type of the
 * field it is assigned to; the quoted text passed with each id names that field. unbind nulls the
 * same nine fields, so the target keeps no view references after it.
 */
package ru.vellanix.apps.khl.screens.game.review;

import android.view.View;

import butterknife.ButterKnife;

import ru.vellanix.apps.khl.R;

public class StatisticView$$ViewBinder<T extends StatisticView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids fails during bind rather
   * than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_goals, "field 'mLeftGoalsView'");
    target.mLeftGoalsView = finder.castView(view, R.id.left_goals, "field 'mLeftGoalsView'");
    view = finder.findRequiredView(source, R.id.left_shots, "field 'mLeftShotsView'");
    target.mLeftShotsView = finder.castView(view, R.id.left_shots, "field 'mLeftShotsView'");
    view = finder.findRequiredView(source, R.id.right_goals, "field 'mRightGoalsView'");
    target.mRightGoalsView = finder.castView(view, R.id.right_goals, "field 'mRightGoalsView'");
    view = finder.findRequiredView(source, R.id.right_shots, "field 'mRightShotsView'");
    target.mRightShotsView = finder.castView(view, R.id.right_shots, "field 'mRightShotsView'");
    view = finder.findRequiredView(source, R.id.goals_at_majority, "field 'mGoalAtMajorityView'");
    target.mGoalAtMajorityView = finder.castView(view, R.id.goals_at_majority, "field 'mGoalAtMajorityView'");
    view = finder.findRequiredView(source, R.id.goals_at_minority, "field 'mGoalAtMinorityView'");
    target.mGoalAtMinorityView = finder.castView(view, R.id.goals_at_minority, "field 'mGoalAtMinorityView'");
    view = finder.findRequiredView(source, R.id.excellence_count, "field 'mExcellenceCountView'");
    target.mExcellenceCountView = finder.castView(view, R.id.excellence_count, "field 'mExcellenceCountView'");
    view = finder.findRequiredView(source, R.id.win_throws, "field 'mWinThrowsView'");
    target.mWinThrowsView = finder.castView(view, R.id.win_throws, "field 'mWinThrowsView'");
    view = finder.findRequiredView(source, R.id.penalty_time, "field 'mPenaltyTimeView'");
    target.mPenaltyTimeView = finder.castView(view, R.id.penalty_time, "field 'mPenaltyTimeView'");
  }

  /**
   * Resets every field that bind assigned, in the same order, so the target no longer holds the
   * inflated views.
   */
  @Override public void unbind(T target) {
    target.mLeftGoalsView = null;
    target.mLeftShotsView = null;
    target.mRightGoalsView = null;
    target.mRightShotsView = null;
    target.mGoalAtMajorityView = null;
    target.mGoalAtMinorityView = null;
    target.mExcellenceCountView = null;
    target.mWinThrowsView = null;
    target.mPenaltyTimeView = null;
  }
}
