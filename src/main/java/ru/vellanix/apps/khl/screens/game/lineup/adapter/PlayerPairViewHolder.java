/*
 * Shows one player from each team side by side, each with photo, shirt number and name. The
 * constructor binds the views, sets the photo focus point, and attaches click and long-click
 * handlers once. Those handlers read mLeftPlayerId, mRightPlayerId and the listener fields. bind
 * rewrites these fields on every call, so handlers always act on the latest bound data. An id of 0
 * marks an empty side and suppresses both callbacks.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.match.items.MatchPlayer;
import app.match.items.PlayerPair;
import app.match.items.PlayerPairItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import ru.vellanix.apps.khl.utils.AndroidUtils;
import ru.mirerix.khl.R;

public final class PlayerPairViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.left_player_name) protected TextView mLeftPlayerNameTextView;
    @BindView(R.id.left_player_photo) protected SimpleDraweeView mLeftPlayerPhoto;
    @BindView(R.id.left_player_number) protected TextView mLeftPlayerNumber;
    @BindView(R.id.right_player_name) protected TextView mRightPlayerNameTextView;
    @BindView(R.id.right_player_photo) protected SimpleDraweeView mRightPlayerPhoto;
    @BindView(R.id.right_player_number) protected TextView mRightPlayerNumber;
    /**
     * 0 means no player is bound on this side; a player whose id really is 0 would also be treated
     * as absent.
     */
    private int mLeftPlayerId = 0;
    private int mRightPlayerId = 0;
    /**
     * Replaced on every bind; a null listener makes the matching taps do nothing.
     */
    private OnPlayerClickListener mClickListener;
    private OnPlayerLongClickListener mLongClickListener;

    public PlayerPairViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_players_pair_item, parent, false));
        ButterKnife.bind(this, itemView);
        setPhotoFocusPoint(mLeftPlayerPhoto);
        setPhotoFocusPoint(mRightPlayerPhoto);
        // Handlers are attached once here rather than in bind and look up ids and listeners
        // through fields. A recycled holder therefore needs no rewiring.
        setClickListeners();
    }

    /**
     * isActivated becomes the row view's activated state; the two listeners are stored after both
     * sides are filled.
     */
    public void bind(PlayerPairItem item, boolean isActivated,
            OnPlayerClickListener clickListener, OnPlayerLongClickListener longClickListener) {
        PlayerPair playerPair = item.getPlayerPair();
        bindLeft(playerPair.getLeftPlayer());
        bindRight(playerPair.getRightPlayer());
        setActivatedState(isActivated);
        mClickListener = clickListener;
        mLongClickListener = longClickListener;
    }

    private void bindLeft(MatchPlayer leftPlayer) {
        bindPlayerViews(leftPlayer, mLeftPlayerPhoto, mLeftPlayerNumber, mLeftPlayerNameTextView);
        // A missing player yields id 0, so taps on the empty side are ignored.
        mLeftPlayerId = leftPlayer == null ? 0 : leftPlayer.getPlayerId();
    }

    /**
     * A null player hides photo, number and name with GONE, so they take no space. Otherwise the
     * photo is loaded, the number is shown only when known, and the name is reformatted for the
     * screen.
     */
    private static void bindPlayerViews(MatchPlayer player, SimpleDraweeView playerPhotoDraweeView,
            TextView playerNumberTextView, TextView playerNameTextView) {
        if (player == null) {
            playerPhotoDraweeView.setVisibility(View.GONE);
            playerNumberTextView.setVisibility(View.GONE);
            playerNameTextView.setVisibility(View.GONE);
        } else {
            playerPhotoDraweeView.setVisibility(View.VISIBLE);
            ImageHelper.setImage(playerPhotoDraweeView, player.getPhoto());

            String shirtNumber = null;
            // -1 means no shirt number. For example, 17 shows "17", while -1 sets null text and
            // hides the view.
            if (player.getShirtNumber() != -1) {
                shirtNumber = String.valueOf(player.getShirtNumber());
            }
            playerNumberTextView.setVisibility(shirtNumber == null ? View.GONE : View.VISIBLE);
            playerNumberTextView.setText(shirtNumber);

            playerNameTextView.setVisibility(View.VISIBLE);
            String name;
            Context context = playerPhotoDraweeView.getContext();
            // On small screens or in portrait, the first space of the name becomes a line break,
            // so "First Last" shows as "First\nLast". Only on a larger landscape screen is the
            // name kept whole. This is the inverse of the one-line test in ArenaRefereeViewHolder.
            if (AndroidUtils.isSmallScreen(context) || !AndroidUtils.isLandscape(context)) {
                name =  formatName(player.getName());
            } else {
                name = player.getName();
            }

            playerNameTextView.setText(name);
        }
    }

    private void bindRight(MatchPlayer rightPlayer) {
        bindPlayerViews(rightPlayer, mRightPlayerPhoto, mRightPlayerNumber, mRightPlayerNameTextView);
        mRightPlayerId = rightPlayer == null ? 0 : rightPlayer.getPlayerId();
    }

    private static void setPhotoFocusPoint(SimpleDraweeView playerPhotoDraweeView) {
        // The focus point is given as fractions of the image size, so (0.5, 0) is the horizontal
        // center of the top edge.
        playerPhotoDraweeView.getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
    }

    private static String formatName(String playerName) {
        // Only the first space is replaced, so "A B C" becomes "A\nB C". A name without a space is
        // returned unchanged.
        return playerName.replaceFirst(" ", "\n");
    }

    private void setActivatedState(boolean isActivated) {
        // Sets the activated state on the whole row view, not on single children.
        itemView.setActivated(isActivated);
    }

    private void setClickListeners() {
        // Photo, number and name on each side share one handler, so tapping any of the three does
        // the same thing.
        mLeftPlayerPhoto.setOnClickListener(ignore -> onLeftClick(ignore));
        mLeftPlayerNumber.setOnClickListener(ignore -> onLeftClick(ignore));
        mLeftPlayerNameTextView.setOnClickListener(ignore -> onLeftClick(ignore));
        mLeftPlayerPhoto.setOnLongClickListener(ignore -> onLeftLongClick(ignore));
        mLeftPlayerNumber.setOnLongClickListener(ignore -> onLeftLongClick(ignore));
        mLeftPlayerNameTextView.setOnLongClickListener(ignore -> onLeftLongClick(ignore));

        mRightPlayerPhoto.setOnClickListener(ignore -> onRightClick(ignore));
        mRightPlayerNumber.setOnClickListener(ignore -> onRightClick(ignore));
        mRightPlayerNameTextView.setOnClickListener(ignore -> onRightClick(ignore));
        mRightPlayerPhoto.setOnLongClickListener(ignore -> onRightLongClick(ignore));
        mRightPlayerNumber.setOnLongClickListener(ignore -> onRightLongClick(ignore));
        mRightPlayerNameTextView.setOnLongClickListener(ignore -> onRightLongClick(ignore));
    }

    private void onLeftClick(View ignore) {
        if (mClickListener != null && mLeftPlayerId != 0) {
            mClickListener.onPlayerClick(mLeftPlayerId);
        }
    }

    /**
     * Returns true only when the callback fires, which consumes the long press. Returning false
     * leaves the press unconsumed.
     */
    private boolean onLeftLongClick(View ignore) {
        if (mLongClickListener != null && mLeftPlayerId != 0) {
            mLongClickListener.onPlayerLongClick(mLeftPlayerId);
            return true;
        }

        return false;
    }

    /**
     * Mirrors onLeftClick for the right side's id.
     */
    private void onRightClick(View ignore) {
        if (mClickListener != null && mRightPlayerId != 0) {
            mClickListener.onPlayerClick(mRightPlayerId);
        }
    }

    /**
     * Mirrors onLeftLongClick, including the true or false result.
     */
    private boolean onRightLongClick(View ignore) {
        if (mLongClickListener != null && mRightPlayerId != 0) {
            mLongClickListener.onPlayerLongClick(mRightPlayerId);
            return true;
        }

        return false;
    }
}
