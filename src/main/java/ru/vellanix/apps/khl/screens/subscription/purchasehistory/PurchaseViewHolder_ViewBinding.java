/*
 * Writes the logo, date, title and subtitle views found by id into a PurchaseViewHolder's fields,
 * and unbind clears them. Every lookup is required and checked against its expected type, so the
 * row layout must contain all four ids with matching view classes.
 */
package ru.vellanix.apps.khl.screens.subscription.purchasehistory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class PurchaseViewHolder_ViewBinding implements Unbinder {
  private PurchaseViewHolder target;

  public PurchaseViewHolder_ViewBinding(PurchaseViewHolder target, View source) {
    this.target = target;

    target.mLogo = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    target.mDateTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.date, "field 'mDateTextView'", TextView.class);
    target.mTitleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mSubstitleTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubstitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PurchaseViewHolder target = this.target;
    // A second unbind throws rather than clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mDateTextView = null;
    target.mTitleTextView = null;
    target.mSubstitleTextView = null;
  }
}
