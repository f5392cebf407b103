/*
 * Binds the dialog's checkbox to its field and click handler, in addition to the bindings set up
 * by the base class. The constructor looks up the view, casts it into mShowOnceCheckbox, and
 * attaches a debouncing listener that calls onShowOnceClick. unbind undoes these steps and then
 * hands over to the base class.
 */
package ru.vellanix.apps.khl.billing;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.helpers.deviceid.DeviceIdHelperDialogFragment_ViewBinding;
import ru.mirerix.khl.R;

public final class BillingDeviceIdHelperDialogFragment_ViewBinding extends DeviceIdHelperDialogFragment_ViewBinding {
  private BillingDeviceIdHelperDialogFragment target;

  private View checkboxView;

  public BillingDeviceIdHelperDialogFragment_ViewBinding(final BillingDeviceIdHelperDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout has no such view; the text names the field and method
    // for the error message.
    View view = Utils.findRequiredView(source, R.id.show_once_checkbox, "field 'mShowOnceCheckbox' and method 'onShowOnceClick'");
    target.mShowOnceCheckbox = Utils.castView(view, R.id.show_once_checkbox, "field 'mShowOnceCheckbox'", AppCompatCheckBox.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowOnceClick();
      }
    });
  }

  @Override
  public void unbind() {
    BillingDeviceIdHelperDialogFragment target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowOnceCheckbox = null;

    checkboxView.setOnClickListener(null);
    checkboxView = null;

    // Runs after this class has cleared its own references, so the base class cleans up last.
    super.unbind();
  }
}
