/*
 * Fills the holder's six view fields from the row layout and wires the cancel button to
 * onCancelButtonClick through a DebouncingOnClickListener. The button view is kept in its own
 * field so that unbind() can remove its click listener after nulling the holder's fields. unbind()
 * clears the target first, so a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import ru.mirerix.khl.R;

public final class ActiveSubscriptionViewHolder_ViewBinding implements Unbinder {
  private ActiveSubscriptionViewHolder target;

  private View cancelButtonView;

  public ActiveSubscriptionViewHolder_ViewBinding(final ActiveSubscriptionViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", SimpleDraweeView.class);
    target.mPriceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitleTextView'", TextView.class);
    // The button is looked up once as a plain View, so the same reference serves both the field
    // (after a checked cast) and the click wiring. The message names both uses for the error
    // raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onCancelButtonClick'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", Button.class);
    cancelButtonView = view;
    // The debouncing listener drops a rapid repeat click, so a double tap does not fire two cancel
    // callbacks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButtonClick();
      }
    });
    target.mSubscriptionCancelledTextView = Utils.findRequiredViewAsType(source, R.id.subscription_cancelled_text, "field 'mSubscriptionCancelledTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveSubscriptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mPriceTextView = null;
    target.mTitleTextView = null;
    target.mSubtitleTextView = null;
    target.mCancelButton = null;
    target.mSubscriptionCancelledTextView = null;

    // Removing the listener stops the button from calling into the unbound holder.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
