/*
 * Connects the dialog's four view fields to the inflated layout and releases them again.
 * ButterKnife.bind in the dialog creates it, and the dialog calls unbind from onDestroyView.
 */
package ru.vellanix.apps.khl.helpers.deviceid;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.mirerix.khl.R;

public class DeviceIdHelperDialogFragment_ViewBinding implements Unbinder {
  private DeviceIdHelperDialogFragment target;

  public DeviceIdHelperDialogFragment_ViewBinding(DeviceIdHelperDialogFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another type, so the layout must contain all
    // four ids.
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'mMessageTextView'", TextView.class);
    target.mMessageNeutralButton = Utils.findRequiredViewAsType(source, android.R.id.button3, "field 'mMessageNeutralButton'", Button.class);
    target.mMessageNegativeButton = Utils.findRequiredViewAsType(source, android.R.id.button2, "field 'mMessageNegativeButton'", Button.class);
    target.mMessagePositiveButton = Utils.findRequiredViewAsType(source, android.R.id.button1, "field 'mMessagePositiveButton'", Button.class);
  }

  @Override
  public void unbind() {
    DeviceIdHelperDialogFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextView = null;
    target.mMessageNeutralButton = null;
    target.mMessageNegativeButton = null;
    target.mMessagePositiveButton = null;
  }
}
