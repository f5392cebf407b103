/*
 * Connects PrivacyPolicyFragment to its layout: the constructor looks up each required widget by
 * id and stores it in the fragment's fields, wires the skip button to onSkip, and loads the error
 * button text. unbind undoes all of this and may run only once.
 */
package ru.vellanix.apps.khl.screens.start.privacypolicy;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  private PrivacyPolicyFragment target;

  private View skipButton;

  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    target.mProgress = Utils.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    // The skip button is also kept in a field here so unbind can remove its listener after the
    // fragment's field has been cleared.
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'onSkip'");
    target.mSkipButton = view;
    skipButton = view;
    // The debouncing listener ignores a repeated click that arrives before the previous one has
    // settled, so a quick double tap calls onSkip once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mErrorButtonText = res.getString(R.string.ok);
  }

  @Override
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    // A second unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mTextView = null;
    target.mProgress = null;
    target.mErrorMessenger = null;
    target.mSkipButton = null;

    skipButton.setOnClickListener(null);
    skipButton = null;
  }
}
