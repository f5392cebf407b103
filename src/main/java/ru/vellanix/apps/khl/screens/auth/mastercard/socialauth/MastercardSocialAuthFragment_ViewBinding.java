/*
 * Fills the fragment's three view fields from the inflated layout when constructed, and nulls them
 * again in unbind. findRequiredViewAsType looks up each id in the source view and fails when the
 * view is absent or of the wrong type; the quoted field name is used in that failure message.
 * unbind works once: target is cleared, so a second call throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.auth.mastercard.socialauth;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class MastercardSocialAuthFragment_ViewBinding implements Unbinder {
  private MastercardSocialAuthFragment target;

  public MastercardSocialAuthFragment_ViewBinding(MastercardSocialAuthFragment target, View source) {
    this.target = target;

    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressView'", ProgressWheel.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
  }

  @Override
  public void unbind() {
    MastercardSocialAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mProgressView = null;
    target.mErrorMessenger = null;
  }
}
