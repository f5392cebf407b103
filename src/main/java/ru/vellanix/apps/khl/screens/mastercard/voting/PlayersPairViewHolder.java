package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

import ru.vellanix.apps.khl.utils.image.ImageHelper;

import recycling.Recyclable2;

import recyclerview.InflatedViewHolder;

import ru.mirerix.khl.R;

/**
 * One row holding up to two players side by side; a missing side stays laid out but invisible so
 * the columns keep their positions.
 */
final class PlayersPairViewHolder extends InflatedViewHolder implements Recyclable2 {

  /**
   * Focus at horizontal centre and top edge, so cropping keeps the top of the photo.
   */
  @NonNull
  private static final PointF photoPivot = new PointF(0.5f, 0.0f);

  @BindView(R.id.left_player_photo)
  SimpleDraweeView mLeftPlayerPhoto;
  @BindView(R.id.left_player_number)
  TextView mLeftPlayerShirtNumber;
  @BindView(R.id.left_player_name)
  TextView mLeftPlayerName;
  @BindView(R.id.left_player_role)
  TextView mLeftPlayerRole;
  @BindView(R.id.left_player_votes)
  TextView mLeftPlayerVotes;
  @BindView(R.id.left_player_selection)
  View mLeftPlayerSelection;
  @BindView(R.id.left_background)
  View mLeftBackground;

  @BindView(R.id.right_player_photo)
  SimpleDraweeView mRightPlayerPhoto;
  @BindView(R.id.right_player_number)
  TextView mRightPlayerShirtNumber;
  @BindView(R.id.right_player_name)
  TextView mRightPlayerName;
  @BindView(R.id.right_player_role)
  TextView mRightPlayerRole;
  @BindView(R.id.right_player_votes)
  TextView mRightPlayerVotes;
  @BindView(R.id.right_player_selection)
  View mRightPlayerSelection;
  @BindView(R.id.right_background)
  View mRightBackground;

  private int leftPosition;
  private int rightPosition;
  @Nullable
  private OnPlayerClickListener clickListener;

  /**
   * Drawable level for a side's background: 2 when this player is the voted one, 1 when only the
   * row is flagged, otherwise 0.
   */
  private static int backgroundLevel(boolean isSelected, boolean isIsPairSelected) {
    if (isSelected) {
      return 2;
    }
    if (isIsPairSelected) {
      return 1;
    }
    return 0;
  }

  public PlayersPairViewHolder(ViewGroup parent) {
    super(R.layout.layout_mastercard_voting_players_pair_item, parent);
    ButterKnife.bind(this, itemView);
    mLeftPlayerPhoto.getHierarchy()
        .setActualImageFocusPoint(photoPivot);
    mRightPlayerPhoto.getHierarchy()
        .setActualImageFocusPoint(photoPivot);
  }

  /**
   * Drops the listener so a recycled holder cannot report clicks for data it no longer shows.
   */
  @Override
  public void recycle() {
    clickListener = null;
  }

  public void bind(PlayersPairVoting data, OnPlayerClickListener clickListener) {
    PlayerVotingInfo left = data.getFirstPlayer();
    boolean isPairSelected = data.isSelected();
    if (left == null) {
      // Integer.MIN_VALUE marks an empty side; the side is also made non-clickable, so this id is
      // not expected to reach the listener.
      leftPosition = Integer.MIN_VALUE;
      setLeftContentVisible(false);
    } else {
      leftPosition = left.getPlayerId();
      setLeftContentVisible(true);
      bindLeftPlayer(left, isPairSelected);
    }

    PlayerVotingInfo right = data.getSecondPlayer();
    if (right == null) {
      rightPosition = Integer.MIN_VALUE;
      setRightContentVisible(false);
    } else {
      rightPosition = right.getPlayerId();
      setRightContentVisible(true);
      bindRightPlayer(right, isPairSelected);
    }
    // The listener is set last, after both sides reflect the new data.
    this.clickListener = clickListener;
  }

  private void bindLeftPlayer(PlayerVotingInfo player, boolean isPairSelected) {
    ImageHelper.setImage(mLeftPlayerPhoto, player.getImageUrl());
    mLeftPlayerShirtNumber.setText(player.getShirtNumber());
    mLeftPlayerName.setText(formatPlayerName(player.getName()));
    mLeftPlayerRole.setText(player.getRole());
    mLeftPlayerVotes.setText(player.getVotes());
    final int selectionVisibility = player.isSelected() ? View.VISIBLE : View.GONE;
    mLeftPlayerSelection.setVisibility(selectionVisibility);
    int backgroundLevel =
        backgroundLevel(player.isSelected(), isPairSelected);
    // Relies on the background being a level-aware drawable; other drawables ignore the level.
    mLeftBackground.getBackground().setLevel(backgroundLevel);
  }

  private void bindRightPlayer(PlayerVotingInfo player, boolean isPairSelected) {
    ImageHelper.setImage(mRightPlayerPhoto, player.getImageUrl());
    mRightPlayerShirtNumber.setText(player.getShirtNumber());
    mRightPlayerName.setText(formatPlayerName(player.getName()));
    mRightPlayerRole.setText(player.getRole());
    mRightPlayerVotes.setText(player.getVotes());
    final int selectionVisibility = player.isSelected() ? View.VISIBLE : View.GONE;
    mRightPlayerSelection.setVisibility(selectionVisibility);
    int backgroundLevel =
        backgroundLevel(player.isSelected(), isPairSelected);
    mRightBackground.getBackground().setLevel(backgroundLevel);
  }

  /**
   * Below 600dp screen width only the first space becomes a line break, so "A B C" shows as "A"
   * over "B C". Null or empty names pass through unchanged.
   */
  private String formatPlayerName(String name) {
    int screenWidthDp = itemView.getResources().getConfiguration().screenWidthDp;
    if (screenWidthDp >= 600) {
      return name;
    }
    if (TextUtils.isEmpty(name)) {
      return name;
    }
    return name.replaceFirst(" ", "\n");
  }

  private void setLeftContentVisible(boolean visible) {
    // INVISIBLE, not GONE, so an empty side still takes its space in the layout.
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    mLeftPlayerPhoto.setVisibility(visibility);
    mLeftPlayerShirtNumber.setVisibility(visibility);
    mLeftPlayerName.setVisibility(visibility);
    mLeftPlayerRole.setVisibility(visibility);
    mLeftPlayerVotes.setVisibility(visibility);
    mLeftPlayerSelection.setVisibility(visibility);
    mLeftBackground.setVisibility(visibility);
    mLeftBackground.setClickable(visible);
  }

  private void setRightContentVisible(boolean visible) {
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    mRightPlayerPhoto.setVisibility(visibility);
    mRightPlayerShirtNumber.setVisibility(visibility);
    mRightPlayerName.setVisibility(visibility);
    mRightPlayerRole.setVisibility(visibility);
    mRightPlayerVotes.setVisibility(visibility);
    mRightPlayerSelection.setVisibility(visibility);
    mRightBackground.setVisibility(visibility);
    mRightBackground.setClickable(visible);
  }

  @OnClick(R.id.left_background)
  void onLeftPlayerClick() {
    if (clickListener != null) {
      clickListener.onPlayerClick(this, leftPosition);
    }
  }

  @OnClick(R.id.right_background)
  void onRightPlayerClick() {
    if (clickListener != null) {
      clickListener.onPlayerClick(this, rightPosition);
    }
  }

  public interface OnPlayerClickListener {
    /**
     * Called when player will be clicked.
     *
     * @param holder view holder on which click happened.
     * @param playerId specific player identifier.
     */
    void onPlayerClick(RecyclerView.ViewHolder holder, int playerId);
  }
}
