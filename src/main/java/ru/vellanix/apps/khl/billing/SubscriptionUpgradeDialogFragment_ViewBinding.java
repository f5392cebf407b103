/*
 * ButterKnife Unbinder for the subscription upgrade dialog. It assigns the fragment's title and
 * text views and its two buttons, found by id in the inflated root, and clears them on unbind. The
 * buttons use the framework ids android.R.id.button1 and button2, as the fragment's BindView
 * annotations declare.
 */
package ru.vellanix.apps.khl.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public final class SubscriptionUpgradeDialogFragment_ViewBinding implements Unbinder {
  private SubscriptionUpgradeDialogFragment target;

  public SubscriptionUpgradeDialogFragment_ViewBinding(SubscriptionUpgradeDialogFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field when the id is missing
    // or the view is not of the given type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mButton1 = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mButton1'", Button.class);
    target.mButton2 = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mButton2'", Button.class);
  }

  @Override
  public void unbind() {
    SubscriptionUpgradeDialogFragment target = this.target;
    // Unbinding works once; the second call sees target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mText = null;
    target.mButton1 = null;
    target.mButton2 = null;
  }
}
