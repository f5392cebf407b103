/*
 * Connects the view with id home in a fragment's layout to the fragment's onHomeClick through a
 * debounced click listener, and removes that link again in unbind.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.learnmore;

import android.view.View;

import butterknife.Unbinder;

import ru.mirerix.khl.R;

public final class MastercardLearnMoreFragment_ViewBinding implements Unbinder {
  private MastercardLearnMoreFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment reference has been cleared.
   */
  private View homeView;

  public MastercardLearnMoreFragment_ViewBinding(final MastercardLearnMoreFragment target,
      View source) {
    this.target = target;

    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.home, "method 'onHomeClick'");
    homeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails here, before it reaches homeView, which is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    homeView.setOnClickListener(null);
    homeView = null;
  }
}
