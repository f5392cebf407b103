/*
 * Assigns the five required views of the filters fragment from the layout. It routes taps on the
 * toolbar cancel and OK views to onCancel and onOk through DebouncingOnClickListener, which
 * ignores repeated clicks arriving in quick succession. unbind nulls the fields and removes both
 * click listeners. A second unbind throws IllegalStateException.
 */
package ru.vellanix.apps.khl.screens.filters;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class Filters_ViewBinding implements Unbinder {
  private Filters target;

  /**
   * The click views are kept so that unbind can remove their listeners.
   */
  private View cancelView;
  private View okView;

  public Filters_ViewBinding(Filters target, View source) {
    this.target = target;

    target.mCalendarView = Utils.findRequiredView(source, R.id.calendar, "field 'mCalendarView'");
    target.mClubsView = Utils.findRequiredView(source, R.id.clubs, "field 'mClubsView'");
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.type, "field 'mTypeView'", ViewGroup.class);
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_ok, "method 'onOk'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOk();
      }
    });
  }

  @Override
  public void unbind() {
    Filters target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCalendarView = null;
    target.mClubsView = null;
    target.mErrorMessenger = null;
    target.mTypeView = null;
    target.mToolbarLayout = null;

    // Removing the listeners drops their references to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
