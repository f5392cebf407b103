/*
 * Binds the row's text view and button into the holder and routes debounced button clicks to
 * onButtonClick. unbind() nulls the target first, so calling it again throws
 * IllegalStateException. It then clears both fields and removes the click listener from the stored
 * button view.
 */
package ru.vellanix.apps.khl.screens.subscription.subscriptionslist;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class SubscriptionViewHolder_ViewBinding implements Unbinder {
  private SubscriptionViewHolder target;

  private View buttonView;

  public SubscriptionViewHolder_ViewBinding(final SubscriptionViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    // Found once as a View and then cast, so the same object is both the field and the click
    // source.
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onButtonClick'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", Button.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
