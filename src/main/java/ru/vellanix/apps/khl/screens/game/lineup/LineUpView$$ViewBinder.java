/*
 * Fills a LineUpView's fields with the twelve player slot views and two team logo views found in
 * its layout, and clears them again. bind looks each view up by resource id in source through the
 * finder and then casts it to the field's type, passing a field description that the finder can
 * use in its error message. The twelve player slots use required lookups, while the two logos use
 * optional ones. unbind sets all fourteen fields back to null, so the target stops holding the
 * views after teardown.
 */
package ru.vellanix.apps.khl.screens.game.lineup;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.R;

/**
 * The generic bound lets one binder serve LineUpView and its subclasses, since each field is
 * assigned on the declared target type.
 */
public class LineUpView$$ViewBinder<T extends ru.vellanix.apps.khl.screens.game.lineup.LineUpView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single local view, and each assignment follows its own lookup, so a
   * failed lookup stops binding before any later field is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first six lookups fill the left team's slots: goalkeeper, two defenders, then top,
    // bottom and centre forwards.
    view = (View) finder.findRequiredView(source, R.id.goalkeeper_left, "field 'mLeftGoalkeeperView'");
    target.mLeftGoalkeeperView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.goalkeeper_left, "field 'mLeftGoalkeeperView'");
    view = (View) finder.findRequiredView(source, R.id.top_defender_left, "field 'mLeftTopDefenderView'");
    target.mLeftTopDefenderView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.top_defender_left, "field 'mLeftTopDefenderView'");
    view = (View) finder.findRequiredView(source, R.id.bottom_defender_left, "field 'mLeftBottomDefenderView'");
    target.mLeftBottomDefenderView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.bottom_defender_left, "field 'mLeftBottomDefenderView'");
    view = (View) finder.findRequiredView(source, R.id.top_forward_left, "field 'mLeftTopForwardView'");
    target.mLeftTopForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.top_forward_left, "field 'mLeftTopForwardView'");
    view = (View) finder.findRequiredView(source, R.id.bottom_forward_left, "field 'mLeftBottomForwardView'");
    target.mLeftBottomForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.bottom_forward_left, "field 'mLeftBottomForwardView'");
    view = (View) finder.findRequiredView(source, R.id.center_forward_left, "field 'mLeftCenterForwardView'");
    target.mLeftCenterForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.center_forward_left, "field 'mLeftCenterForwardView'");
    // The right team's six slots mirror the left side field for field, each using the matching
    // _right id.
    view = (View) finder.findRequiredView(source, R.id.goalkeeper_right, "field 'mRightGoalkeeperView'");
    target.mRightGoalkeeperView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.goalkeeper_right, "field 'mRightGoalkeeperView'");
    view = (View) finder.findRequiredView(source, R.id.top_defender_right, "field 'mRightTopDefenderView'");
    target.mRightTopDefenderView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.top_defender_right, "field 'mRightTopDefenderView'");
    view = (View) finder.findRequiredView(source, R.id.bottom_defender_right, "field 'mRightBottomDefenderView'");
    target.mRightBottomDefenderView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.bottom_defender_right, "field 'mRightBottomDefenderView'");
    view = (View) finder.findRequiredView(source, R.id.top_forward_right, "field 'mRightTopForwardView'");
    target.mRightTopForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.top_forward_right, "field 'mRightTopForwardView'");
    view = (View) finder.findRequiredView(source, R.id.bottom_forward_right, "field 'mRightBottomForwardView'");
    target.mRightBottomForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.bottom_forward_right, "field 'mRightBottomForwardView'");
    view = (View) finder.findRequiredView(source, R.id.center_forward_right, "field 'mRightCenterForwardView'");
    target.mRightCenterForwardView = (ru.vellanix.apps.khl.screens.game.lineup.LineUpPlayerView) finder.castView(view, R.id.center_forward_right, "field 'mRightCenterForwardView'");
    // findOptionalView does not require the logo to be in the layout, unlike the player slots, so
    // it needs no field description.
    view = (View) finder.findOptionalView(source, R.id.left_team_logo, null);
    target.mLeftTeamLogoView = (SimpleDraweeView) finder.castView(view, R.id.left_team_logo, "field 'mLeftTeamLogoView'");
    view = (View) finder.findOptionalView(source, R.id.right_team_logo, null);
    target.mRightTeamLogoView = (SimpleDraweeView) finder.castView(view, R.id.right_team_logo, "field 'mRightTeamLogoView'");
  }

  /**
   * Every field filled in bind is reset here, logos included, even when the optional lookup found
   * nothing.
   */
  @Override public void unbind(T target) {
    target.mLeftGoalkeeperView = null;
    target.mLeftTopDefenderView = null;
    target.mLeftBottomDefenderView = null;
    target.mLeftTopForwardView = null;
    target.mLeftBottomForwardView = null;
    target.mLeftCenterForwardView = null;
    target.mRightGoalkeeperView = null;
    target.mRightTopDefenderView = null;
    target.mRightBottomDefenderView = null;
    target.mRightTopForwardView = null;
    target.mRightBottomForwardView = null;
    target.mRightCenterForwardView = null;
    target.mLeftTeamLogoView = null;
    target.mRightTeamLogoView = null;
  }
}
