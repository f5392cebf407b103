/*
 * Binds NotificationsFragment's view fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id, stores it in the fragment's fields and wires four
 * of them to the fragment's click methods through debouncing listeners. unbind reverses this,
 * nulling every field and removing the listeners, and may run only once per binding.
 */
package ru.vellanix.apps.khl.screens.notifications;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import ru.vellanix.apps.khl.widgets.PermissionExplanationView;
import ru.vellanix.apps.khl.widgets.ProgressWheel;
import ru.vellanix.apps.khl.widgets.ToolbarLayout;
import ru.vellanix.apps.khl.widgets.errors.ErrorMessenger;
import ru.mirerix.khl.R;

public final class NotificationsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind and then used to detect that the bindings were already cleared.
   */
  private NotificationsFragment target;

  /**
   * Kept apart from the fragment fields so unbind can still remove the click listeners after it
   * has nulled those fields.
   */
  private View okButton;
  private View cancelButton;
  private View skipButton;
  private View toggleButton;

  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the string names the field
    // and method for that error message.
    view = Utils.findRequiredView(source, R.id.toolbar_ok, "field 'mToolbarOkButton' and method 'onOkClick'");
    target.mToolbarOkButton = view;
    okButton = view;
    // The debouncing listener drops a click that comes right after another one, so a quick double
    // tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_cancel, "field 'mToolbarCancelButton' and method 'onCancelClick'");
    target.mToolbarCancelButton = view;
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_skip, "field 'mToolbarSkipButton' and method 'onSkip'");
    target.mToolbarSkipButton = view;
    skipButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    // The typed lookups also cast the view, failing if it is of another class.
    target.mToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mToolbarLayout'", ToolbarLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toggle_notifications, "field 'mToggleNotificationsView' and method 'onToggleNotification'");
    target.mToggleNotificationsView = view;
    toggleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToggleNotification();
      }
    });
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.loader, "field 'mProgressView'", ProgressWheel.class);
    target.mErrorMessenger = Utils.findRequiredViewAsType(source, R.id.error_messenger, "field 'mErrorMessenger'", ErrorMessenger.class);
    target.mPermissionWarningView = Utils.findRequiredViewAsType(source, R.id.permission_warning, "field 'mPermissionWarningView'", PermissionExplanationView.class);
  }

  @Override
  public void unbind() {
    NotificationsFragment target = this.target;
    // A second call throws; the fragment avoids this by nulling its unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarOkButton = null;
    target.mToolbarCancelButton = null;
    target.mToolbarSkipButton = null;
    target.mToolbarLayout = null;
    target.mContentView = null;
    target.mToggleNotificationsView = null;
    target.mContentLayout = null;
    target.mProgressView = null;
    target.mErrorMessenger = null;
    target.mPermissionWarningView = null;

    // The listeners are removed so the views no longer call back into a fragment whose fields are
    // cleared.
    okButton.setOnClickListener(null);
    okButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    skipButton.setOnClickListener(null);
    skipButton = null;
    toggleButton.setOnClickListener(null);
    toggleButton = null;
  }
}
