/*
 * Fills the fragment's widget fields from the inflated view by id and type, and sets them back to
 * null on unbind.
 */
package ru.vellanix.apps.khl.screens.accountbinding.yandex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class YandexAccountBindingFragment_ViewBinding implements Unbinder {
  private YandexAccountBindingFragment target;

  public YandexAccountBindingFragment_ViewBinding(YandexAccountBindingFragment target,
      View source) {
    this.target = target;

    // Each lookup carries the field name in its description, so a missing or mistyped view reports
    // which field failed.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mPrimaryText = Utils.findRequiredViewAsType(source, R.id.primary_text, "field 'mPrimaryText'", TextView.class);
    target.mSecondaryText = Utils.findRequiredViewAsType(source, R.id.secondary_text, "field 'mSecondaryText'", TextView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
    // The two buttons only need View, so they are looked up without a type check.
    target.mButton = Utils.findRequiredView(source, R.id.bind_button, "field 'mButton'");
    target.mDetailsButton = Utils.findRequiredView(source, R.id.details_button, "field 'mDetailsButton'");
  }

  @Override
  public void unbind() {
    YandexAccountBindingFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarLayout = null;
    target.mProgress = null;
    target.mIcon = null;
    target.mPrimaryText = null;
    target.mSecondaryText = null;
    target.mErrorText = null;
    target.mButton = null;
    target.mDetailsButton = null;
  }
}
