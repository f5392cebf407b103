/*
 * Connects LineUpViewHolder to its layout. The constructor assigns twelve LineUpPlayerView fields
 * through required lookups and two logo SimpleDraweeView fields through optional lookups. unbind
 * nulls all fourteen fields and the target, and it may be called only once.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

public final class LineUpViewHolder_ViewBinding implements Unbinder {
  private LineUpViewHolder target;

  /**
   * The target is kept so unbind can clear the same holder later.
   */
  public LineUpViewHolder_ViewBinding(LineUpViewHolder target, View source) {
    this.target = target;

    // Required lookups fail when the id is absent or the view has another type, so a layout
    // without any of these twelve player views breaks here.
    target.mLeftGoalkeeperView = Utils.findRequiredViewAsType(source, R.id.goalkeeper_left, "field 'mLeftGoalkeeperView'", LineUpPlayerView.class);
    target.mLeftTopDefenderView = Utils.findRequiredViewAsType(source, R.id.top_defender_left, "field 'mLeftTopDefenderView'", LineUpPlayerView.class);
    target.mLeftBottomDefenderView = Utils.findRequiredViewAsType(source, R.id.bottom_defender_left, "field 'mLeftBottomDefenderView'", LineUpPlayerView.class);
    target.mLeftTopForwardView = Utils.findRequiredViewAsType(source, R.id.top_forward_left, "field 'mLeftTopForwardView'", LineUpPlayerView.class);
    target.mLeftBottomForwardView = Utils.findRequiredViewAsType(source, R.id.bottom_forward_left, "field 'mLeftBottomForwardView'", LineUpPlayerView.class);
    target.mLeftCenterForwardView = Utils.findRequiredViewAsType(source, R.id.center_forward_left, "field 'mLeftCenterForwardView'", LineUpPlayerView.class);
    target.mRightGoalkeeperView = Utils.findRequiredViewAsType(source, R.id.goalkeeper_right, "field 'mRightGoalkeeperView'", LineUpPlayerView.class);
    target.mRightTopDefenderView = Utils.findRequiredViewAsType(source, R.id.top_defender_right, "field 'mRightTopDefenderView'", LineUpPlayerView.class);
    target.mRightBottomDefenderView = Utils.findRequiredViewAsType(source, R.id.bottom_defender_right, "field 'mRightBottomDefenderView'", LineUpPlayerView.class);
    target.mRightTopForwardView = Utils.findRequiredViewAsType(source, R.id.top_forward_right, "field 'mRightTopForwardView'", LineUpPlayerView.class);
    target.mRightBottomForwardView = Utils.findRequiredViewAsType(source, R.id.bottom_forward_right, "field 'mRightBottomForwardView'", LineUpPlayerView.class);
    target.mRightCenterForwardView = Utils.findRequiredViewAsType(source, R.id.center_forward_right, "field 'mRightCenterForwardView'", LineUpPlayerView.class);
    // Optional lookups return null when the id is absent. That is why LineUpViewHolder.bind
    // null-checks only the two logo views.
    target.mLeftTeamLogoView = Utils.findOptionalViewAsType(source, R.id.left_team_logo, "field 'mLeftTeamLogoView'", SimpleDraweeView.class);
    target.mRightTeamLogoView = Utils.findOptionalViewAsType(source, R.id.right_team_logo, "field 'mRightTeamLogoView'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local before it is nulled, so the clears below still reach the
    // holder.
    LineUpViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every reference the holder keeps to its views; any bind after this would hit null
    // fields.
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
