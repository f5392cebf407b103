/*
 * Renders one lineup row with two team logos and six player slots per side. bind sets each logo
 * only when that logo view exists, then calls bindSlot for each of the twelve LineUpPlayerViews
 * with the matching MatchPlayer from the LineUpItem. bindSlot empties a slot that has no player.
 * For a filled slot it shows photo and shirt number and attaches a click that reports the player
 * id to the listener. The holder's view fields are assigned by LineUpViewHolder_ViewBinding.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.match.items.LineUpItem;
import app.match.items.MatchPlayer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;


import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.screens.game.lineup.widget.LineUpPlayerView;
import ru.mirerix.khl.R;

final class LineUpViewHolder extends RecyclerView.ViewHolder {

    /**
     * The twelve player views are looked up as required, so bindSlot can use them without null
     * checks.
     */
    @BindView(R.id.goalkeeper_left) protected LineUpPlayerView mLeftGoalkeeperView;
    @BindView(R.id.top_defender_left) protected LineUpPlayerView mLeftTopDefenderView;
    @BindView(R.id.bottom_defender_left) protected LineUpPlayerView mLeftBottomDefenderView;
    @BindView(R.id.top_forward_left) protected LineUpPlayerView mLeftTopForwardView;
    @BindView(R.id.bottom_forward_left) protected LineUpPlayerView mLeftBottomForwardView;
    @BindView(R.id.center_forward_left) protected LineUpPlayerView mLeftCenterForwardView;

    @BindView(R.id.goalkeeper_right) protected LineUpPlayerView mRightGoalkeeperView;
    @BindView(R.id.top_defender_right) protected LineUpPlayerView mRightTopDefenderView;
    @BindView(R.id.bottom_defender_right) protected LineUpPlayerView mRightBottomDefenderView;
    @BindView(R.id.top_forward_right) protected LineUpPlayerView mRightTopForwardView;
    @BindView(R.id.bottom_forward_right) protected LineUpPlayerView mRightBottomForwardView;
    @BindView(R.id.center_forward_right) protected LineUpPlayerView mRightCenterForwardView;

    /**
     * The logos are looked up as optional and stay null when the inflated layout lacks them.
     */
    @BindView(R.id.left_team_logo) protected SimpleDraweeView mLeftTeamLogoView;
    @BindView(R.id.right_team_logo) protected SimpleDraweeView mRightTeamLogoView;

    public LineUpViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_line_up_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Each logo sits in its own block so both can reuse the local name logoView.
     */
    public void bind(LineUpItem item, OnPlayerClickListener clickListener) {
        {
            SimpleDraweeView logoView = this.mLeftTeamLogoView;
            // Guards the optional logo view; calling setImage on a missing view would throw.
            if (logoView != null) {
                ImageHelper.setImage(logoView, item.getLeftTeamLogo());
            }
        }

        {
            SimpleDraweeView logoView = this.mRightTeamLogoView;
            if (logoView != null) {
                ImageHelper.setImage(logoView, item.getRightTeamLogo());
            }
        }

        // Each call pairs one view with one getter, and no slot depends on another, so the call
        // order does not matter.
        bindSlot(mLeftGoalkeeperView, item.getLeftGoalkeeper(), clickListener);
        bindSlot(mLeftTopDefenderView, item.getLeftTopDefender(), clickListener);
        bindSlot(mLeftBottomDefenderView, item.getLeftBottomDefender(), clickListener);
        bindSlot(mLeftTopForwardView, item.getLeftTopForward(), clickListener);
        bindSlot(mLeftBottomForwardView, item.getLeftBottomForward(), clickListener);
        bindSlot(mLeftCenterForwardView, item.getLeftCenterForward(), clickListener);
        bindSlot(mRightGoalkeeperView, item.getRightGoalkeeper(), clickListener);
        bindSlot(mRightTopDefenderView, item.getRightTopDefender(), clickListener);
        bindSlot(mRightBottomDefenderView, item.getRightBottomDefender(), clickListener);
        bindSlot(mRightTopForwardView, item.getRightTopForward(), clickListener);
        bindSlot(mRightBottomForwardView, item.getRightBottomForward(), clickListener);
        bindSlot(mRightCenterForwardView, item.getRightCenterForward(), clickListener);
    }

    private static void bindSlot(LineUpPlayerView playerView, MatchPlayer slot,
            OnPlayerClickListener clickListener) {
        // An empty slot also loses its click listener, so a recycled view does not keep reporting
        // the player it showed before.
        if (slot == null) {
            playerView.clear();
            playerView.setOnClickListener(null);
        } else {
            playerView.bind(slot.getPhoto(), slot.getShirtNumber());
            if (clickListener != null) {
                // The lambda captures this slot, so a tap reports the id of the player bound at
                // that moment.
                playerView.setOnClickListener(v -> onPlayerClick(clickListener, slot, v));
            }
        }
    }

    /**
     * Only the player id reaches the listener; the clicked view is not used.
     */
    private static void onPlayerClick(OnPlayerClickListener clickListener, MatchPlayer slot, View v) {
        clickListener.onPlayerClick(slot.getPlayerId());
    }
}
