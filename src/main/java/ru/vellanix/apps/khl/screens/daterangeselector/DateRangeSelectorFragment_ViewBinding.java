/*
 * Binds the date range fragment's views and clicks. The constructor finds each required view in
 * the inflated layout, stores it in the fragment's field, and installs a click listener that calls
 * the matching fragment method. unbind reverses all of this once. The four clickable views are
 * also kept here so their listeners can be removed later.
 */
package ru.vellanix.apps.khl.screens.daterangeselector;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.mirerix.khl.R;

public final class DateRangeSelectorFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which also marks the binding as used up.
   */
  private DateRangeSelectorFragment target;

  /**
   * Kept only so unbind can detach the listener installed on this view.
   */
  private View discardButtonView;

  private View applyButtonView;

  private View startDateView;

  private View endDateView;

  public DateRangeSelectorFragment_ViewBinding(final DateRangeSelectorFragment target,
      final View source) {
    this.target = target;

    // A missing view or one of the wrong type throws here, with the quoted description naming the
    // field.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_discard_button, "field 'mDiscardButton' and method 'onDiscardButtonClick'");
    target.mDiscardButton = Utils.castView(view, R.id.toolbar_discard_button, "field 'mDiscardButton'", Button.class);
    discardButtonView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so a
    // double tap cannot fire the presenter action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onDiscardButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_button, "field 'mApplyButton' and method 'onApplyButtonClick'");
    target.mApplyButton = Utils.castView(view, R.id.apply_button, "field 'mApplyButton'", Button.class);
    applyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onApplyButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date, "field 'mStartDateView' and method 'onStartDateClick'");
    target.mStartDateView = Utils.castView(view, R.id.start_date, "field 'mStartDateView'", TextView.class);
    startDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onStartDateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_date, "field 'mEndDateView' and method 'onEndDateClick'");
    target.mEndDateView = Utils.castView(view, R.id.end_date, "field 'mEndDateView'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View p0) {
        target.onEndDateClick();
      }
    });
  }

  @Override
  public void unbind() {
    final DateRangeSelectorFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a repeated call is caught by the check above.
    this.target = null;

    target.mToolbarLayout = null;
    target.mDiscardButton = null;
    target.mApplyButton = null;
    target.mStartDateView = null;
    target.mEndDateView = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listener classes.
    discardButtonView.setOnClickListener(null);
    discardButtonView = null;
    applyButtonView.setOnClickListener(null);
    applyButtonView = null;
    startDateView.setOnClickListener(null);
    startDateView = null;
    endDateView.setOnClickListener(null);
    endDateView = null;
  }
}
