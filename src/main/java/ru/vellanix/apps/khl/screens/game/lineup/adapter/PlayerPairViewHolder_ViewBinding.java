/*
 * Connects PlayerPairViewHolder to its layout. The constructor assigns six required views, a name,
 * photo and number for each side, and unbind nulls them along with the target. The holder's
 * constructor uses the photo and text views right after binding to set focus points and click
 * handlers. Required lookups make sure those fields are non-null by then.
 */
package ru.vellanix.apps.khl.screens.game.lineup.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PlayerPairViewHolder_ViewBinding implements Unbinder {
  private PlayerPairViewHolder target;

  /**
   * Each lookup fails if its id is missing or the view has another type.
   */
  public PlayerPairViewHolder_ViewBinding(PlayerPairViewHolder target, View source) {
    this.target = target;

    target.mLeftPlayerNameTextView = Utils.findRequiredViewAsType(source, R.id.left_player_name, "field 'mLeftPlayerNameTextView'", TextView.class);
    target.mLeftPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.left_player_photo, "field 'mLeftPlayerPhoto'", SimpleDraweeView.class);
    target.mLeftPlayerNumber = Utils.findRequiredViewAsType(source, R.id.left_player_number, "field 'mLeftPlayerNumber'", TextView.class);
    target.mRightPlayerNameTextView = Utils.findRequiredViewAsType(source, R.id.right_player_name, "field 'mRightPlayerNameTextView'", TextView.class);
    target.mRightPlayerPhoto = Utils.findRequiredViewAsType(source, R.id.right_player_photo, "field 'mRightPlayerPhoto'", SimpleDraweeView.class);
    target.mRightPlayerNumber = Utils.findRequiredViewAsType(source, R.id.right_player_number, "field 'mRightPlayerNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerPairViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so its click wiring and bind must not run on
    // it again.
    target.mLeftPlayerNameTextView = null;
    target.mLeftPlayerPhoto = null;
    target.mLeftPlayerNumber = null;
    target.mRightPlayerNameTextView = null;
    target.mRightPlayerPhoto = null;
    target.mRightPlayerNumber = null;
  }
}
