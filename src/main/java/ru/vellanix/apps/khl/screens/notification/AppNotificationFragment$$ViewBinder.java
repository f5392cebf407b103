/*
 * Connects an AppNotificationFragment to its inflated views and later detaches it. bind finds each
 * required view by id inside the given source and stores it in the matching fragment field,
 * casting where the field type is narrower than View. It also gives the OK, cancel, skip and
 * toggle views debouncing click listeners that call the fragment's handler methods. unbind nulls
 * every field that bind set, so the fragment must not use those views after it.
 */
package ru.vellanix.apps.khl.screens.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ru.vellanix.apps.khl.R;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;

// Generated code from Butter Knife. Do not modify!
public class AppNotificationFragment$$ViewBinder<T extends ru.vellanix.apps.khl.screens.notification.AppNotificationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field; each description string names the field, and where present the method, for that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_ok, "field 'mToolbarOkButton' and method 'onOkClick'");
    target.mToolbarOkButton = view;
    // The click is wrapped so that repeated taps in quick succession are filtered before onOkClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_cancel, "field 'mToolbarCancelButton' and method 'onCancelClick'");
    target.mToolbarCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkip'");
    target.mToolbarSkipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSkip();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'mToolbarLayout'");
    target.mToolbarLayout = (ToolbarLayout) finder.castView(view, R.id.toolbar_layout, "field 'mToolbarLayout'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = (RecyclerView) finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.toggle_notifications, "field 'mToggleNotificationsView' and method 'onToggleNotification'");
    target.mToggleNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToggleNotification();
      }
    });
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.loader, "field 'mProgressView'");
    target.mProgressView = (ProgressWheel) finder.castView(view, R.id.loader, "field 'mProgressView'");
    view = finder.findRequiredView(source, R.id.error_messenger, "field 'mErrorMessenger'");
    target.mErrorMessenger = (ErrorMessenger) finder.castView(view, R.id.error_messenger, "field 'mErrorMessenger'");
  }

  /**
   * Only the fields are cleared; the click listeners attached in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbarOkButton = null;
    target.mToolbarCancelButton = null;
    target.mToolbarSkipButton = null;
    target.mToolbarLayout = null;
    target.mContentView = null;
    target.mToggleNotificationsView = null;
    target.mContentLayout = null;
    target.mProgressView = null;
    target.mErrorMessenger = null;
  }
}
