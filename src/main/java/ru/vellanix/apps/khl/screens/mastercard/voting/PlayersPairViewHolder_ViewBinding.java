/*
 * Connects a PlayersPairViewHolder to its row layout. The constructor resolves all fourteen
 * required views into the holder's fields and puts click listeners on the two background views;
 * these listeners call the holder's left and right click handlers. The binding also keeps the two
 * background views itself, so that unbind can detach those listeners after it clears the holder's
 * fields. unbind may run once; a second call throws.
 */
package ru.vellanix.apps.khl.screens.mastercard.voting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class PlayersPairViewHolder_ViewBinding implements Unbinder {
  private PlayersPairViewHolder target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View leftBackground;

  private View rightBackground;

  public PlayersPairViewHolder_ViewBinding(final PlayersPairViewHolder target, View source) {
    this.target = target;

    View view;
    target.mLeftPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.left_player_photo, "field 'mLeftPlayerPhoto'", SimpleDraweeView.class);
    target.mLeftPlayerShirtNumber = Utils.findRequiredViewAsType(source, R.id.left_player_number, "field 'mLeftPlayerShirtNumber'", TextView.class);
    target.mLeftPlayerName = Utils.findRequiredViewAsType(source, R.id.left_player_name, "field 'mLeftPlayerName'", TextView.class);
    target.mLeftPlayerRole = Utils.findRequiredViewAsType(source, R.id.left_player_role, "field 'mLeftPlayerRole'", TextView.class);
    target.mLeftPlayerVotes = Utils.findRequiredViewAsType(source, R.id.left_player_votes, "field 'mLeftPlayerVotes'", TextView.class);
    // The selection marker is resolved as a plain View, so any view type in the layout is accepted
    // for it.
    target.mLeftPlayerSelection = Utils.findRequiredView(source, R.id.left_player_selection, "field 'mLeftPlayerSelection'");
    view = Utils.findRequiredView(source, R.id.left_background, "field 'mLeftBackground' and method 'onLeftPlayerClick'");
    target.mLeftBackground = view;
    leftBackground = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onLeftPlayerClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeftPlayerClick();
      }
    });
    target.mRightPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.right_player_photo, "field 'mRightPlayerPhoto'", SimpleDraweeView.class);
    target.mRightPlayerShirtNumber = Utils.findRequiredViewAsType(source, R.id.right_player_number, "field 'mRightPlayerShirtNumber'", TextView.class);
    target.mRightPlayerName = Utils.findRequiredViewAsType(source, R.id.right_player_name, "field 'mRightPlayerName'", TextView.class);
    target.mRightPlayerRole = Utils.findRequiredViewAsType(source, R.id.right_player_role, "field 'mRightPlayerRole'", TextView.class);
    target.mRightPlayerVotes = Utils.findRequiredViewAsType(source, R.id.right_player_votes, "field 'mRightPlayerVotes'", TextView.class);
    target.mRightPlayerSelection = Utils.findRequiredView(source, R.id.right_player_selection, "field 'mRightPlayerSelection'");
    view = Utils.findRequiredView(source, R.id.right_background, "field 'mRightBackground' and method 'onRightPlayerClick'");
    target.mRightBackground = view;
    rightBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightPlayerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayersPairViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftPlayerPhoto = null;
    target.mLeftPlayerShirtNumber = null;
    target.mLeftPlayerName = null;
    target.mLeftPlayerRole = null;
    target.mLeftPlayerVotes = null;
    target.mLeftPlayerSelection = null;
    target.mLeftBackground = null;
    target.mRightPlayerPhoto = null;
    target.mRightPlayerShirtNumber = null;
    target.mRightPlayerName = null;
    target.mRightPlayerRole = null;
    target.mRightPlayerVotes = null;
    target.mRightPlayerSelection = null;
    target.mRightBackground = null;

    // The anonymous listeners capture the holder, so they are removed here to drop that reference
    // from the view tree.
    leftBackground.setOnClickListener(null);
    leftBackground = null;
    rightBackground.setOnClickListener(null);
    rightBackground = null;
  }
}
