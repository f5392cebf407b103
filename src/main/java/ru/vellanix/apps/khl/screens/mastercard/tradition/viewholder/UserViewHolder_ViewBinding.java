/*
 * Binds UserViewHolder. The constructor finds six views by id, each required to exist with the
 * expected type, and resolves the regular and accent colours. unbind clears the target and then
 * nulls the six view references; the two colour ints stay as set.
 */
package ru.vellanix.apps.khl.screens.mastercard.tradition.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class UserViewHolder_ViewBinding implements Unbinder {
  private UserViewHolder target;

  public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
    this.target = target;

    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserNameTextView'", TextView.class);
    target.mLogoImageView = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTextView'", TextView.class);
    target.mRatingDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.rating_text, "field 'mRatingDescriptionTextView'", TextView.class);
    target.mRankTextView = Utils.findRequiredViewAsType(source, R.id.rank, "field 'mRankTextView'", TextView.class);
    target.mRankDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'mRankDescriptionTextView'", TextView.class);
    // Colours are resolved through the source view's context, so they follow that context's
    // resources and theme.
    Context context = source.getContext();
    target.mRegularTextColor = ContextCompat.getColor(context, R.color.line_up_white);
    target.mAccentTextColor = ContextCompat.getColor(context, R.color.mastercard_dirty_yellow);
  }

  @Override
  public void unbind() {
    UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any later unbind call fail fast.
    this.target = null;

    target.mUserNameTextView = null;
    target.mLogoImageView = null;
    target.mRatingTextView = null;
    target.mRatingDescriptionTextView = null;
    target.mRankTextView = null;
    target.mRankDescriptionTextView = null;
  }
}
