/*
 * Looks up the dialog fragment's message text and three buttons in an inflated view and assigns
 * them to its fields, then clears them on unbind. The constructor must run after the layout is
 * inflated, and unbind may be called only once per binding.
 */
package ru.vellanix.apps.khl.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.R;

public class DeviceIdHelperDialogFragment_ViewBinding implements Unbinder {
  private DeviceIdHelperDialogFragment target;

  public DeviceIdHelperDialogFragment_ViewBinding(DeviceIdHelperDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, and uses
    // the quoted field name in that error.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTextView'", TextView.class);
    target.mMessageNeutralButton = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'mMessageNeutralButton'", Button.class);
    target.mMessageNegativeButton = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mMessageNegativeButton'", Button.class);
    target.mMessagePositiveButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mMessagePositiveButton'", Button.class);
  }

  @Override
  public void unbind() {
    DeviceIdHelperDialogFragment target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;
    target.mMessageNeutralButton = null;
    target.mMessageNegativeButton = null;
    target.mMessagePositiveButton = null;
  }
}
