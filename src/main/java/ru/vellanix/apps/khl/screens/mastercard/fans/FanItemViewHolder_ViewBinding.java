/*
 * Binds the fan row's four views into the holder fields and clears them again; the highlight field
 * is not touched here.
 */
package ru.vellanix.apps.khl.screens.mastercard.fans;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class FanItemViewHolder_ViewBinding implements Unbinder {
  private FanItemViewHolder target;

  @Override
  public void unbind() {
    FanItemViewHolder target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositionTextView = null;
    target.mNameTextView = null;
    target.mLogoImageView = null;
    target.mPointsTextView = null;
  }

  public FanItemViewHolder_ViewBinding(FanItemViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or the view has another type.
    target.mPositionTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.position, "field 'mPositionTextView'", TextView.class);
    target.mNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTextView'", TextView.class);
    target.mLogoImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogoImageView'", SimpleDraweeView.class);
    target.mPointsTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.points, "field 'mPointsTextView'", TextView.class);
  }
}
